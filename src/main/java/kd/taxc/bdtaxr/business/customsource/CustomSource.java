/*
 * Holds the definition of a custom data source as read from its configuration. This covers header
 * values such as entity, sub-entity, type and org relation, and the entry fields flagged for
 * access logic, organization, data state, year, month and mapping. Every entry field is also
 * indexed by its entry id. The mapping lookups scan that index, so fields must be loaded through
 * initDatasourceFields before those methods give results.
 */
package kd.taxc.bdtaxr.business.customsource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class CustomSource {
	/**
	 * 是否使用下拉框的值作为查询条件 默认值不使用
	 */
	private Boolean ifUseKeyId = false;
	/**
	 * 数据源基础信息分组
	 */
	private String group;
	/**
	 * 数据源基础信息实体名称
	 */
	private String entityname;
	/**
	 * 数据源基础信息实体子名称
	 */
	private String subname;
	/**
	 * 数据源基础信息实体类型 正向 负向
	 */
	private String type;
	/**
	 * 数据源基础信息实体 组织取数关系
	 */
	private String orgtakerelation;
	/**
	 * 查询字段所属实体
	 */
	private String selectKeyEntity;
	/**
	 * 查询字段
	 */
	private String selectKey;
	/**
	 * 数据源后台使用 业务数据主键IDS
	 */
	private List<Long> selectKeyIds;
	/**
	 * 数据源基础信息实体 是否包含下级
	 */
	private Boolean ischild;
	/**
	 * 数据源基础信息实体 报表类型
	 */
	private String bblx;
	/**
	 * 数据源基础信息实体 字段 取数逻辑
	 */
	private EntityField accesslogic;
	/**
	 * 数据源基础信息实体 字段 组织
	 */
	private EntityField orgstate;
	/**
	 * 数据源基础信息实体 字段 数据状态
	 */
	private EntityField datastate;
	/**
	 * 数据源基础信息实体 字段 年份
	 */
	private EntityField yearstate;
	/**
	 * 数据源基础信息实体 字段 月份
	 */
	private EntityField monthstate;
	/**
	 * 数据源基础信息实体 字段 映射
	 */
	private EntityField accessmapstate;
	
	/**
	 * Entry fields keyed by entry id; a later field with the same id replaces the earlier one.
	 */
	private Map<Long,EntityField> datasourceFields = new HashMap<>(24);

	
	public List<Long> getSelectKeyIds() {
		return selectKeyIds;
	}

	public void setSelectKeyIds(List<Long> selectKeyIds) {
		this.selectKeyIds = selectKeyIds;
	}

	public EntityField getAccessmapstate() {
		return accessmapstate;
	}

	/**
	 * Each of the flagged-field setters builds a new EntityField from the sub-entity and field
	 * name, with no id and no value, and replaces any earlier one.
	 */
	public void setAccessmapstate(String fieldsubname, String fieldname) {
		this.accessmapstate = new EntityField(fieldsubname, fieldname, null);
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getEntityname() {
		return entityname;
	}

	public void setEntityname(String entityname) {
		this.entityname = entityname;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOrgtakerelation(String orgtakerelation) {
		this.orgtakerelation = orgtakerelation;
	}

	public void setIschild(Boolean ischild) {
		this.ischild = ischild;
	}

	public String getBblx() {
		return bblx;
	}

	public void setBblx(String bblx) {
		this.bblx = bblx;
	}

	public void setAccesslogic(String fieldsubname, String fieldname) {
		this.accesslogic = new EntityField(fieldsubname, fieldname, null);
	}

	public EntityField getOrgstate() {
		return orgstate;
	}

	public void setOrgstate(String fieldsubname, String fieldname) {
		this.orgstate = new EntityField(fieldsubname, fieldname, null);
	}

	public EntityField getDatastate() {
		return datastate;
	}

	public void setDatastate(String fieldsubname, String fieldname) {
		this.datastate = new EntityField(fieldsubname, fieldname, null);
	}

	public EntityField getYearstate() {
		return yearstate;
	}

	public void setYearstate(String fieldsubname, String fieldname) {
		this.yearstate = new EntityField(fieldsubname, fieldname, null);
	}

	public EntityField getMonthstate() {
		return monthstate;
	}

	public void setMonthstate(String fieldsubname, String fieldname) {
		this.monthstate = new EntityField(fieldsubname, fieldname, null);
	}

	public String getSelectKeyEntity() {
		return selectKeyEntity;
	}

	public void setSelectKeyEntity(String selectKeyEntity) {
		this.selectKeyEntity = selectKeyEntity;
	}

	public String getSelectKey() {
		return selectKey;
	}

	public void setSelectKey(String selectKey) {
		this.selectKey = selectKey;
	}

	public String getOrgtakerelation() {
		return orgtakerelation;
	}

	public Boolean getIschild() {
		return ischild;
	}

	public EntityField getAccesslogic() {
		return accesslogic;
	}

	public Boolean getIfUseKeyId() {
		return ifUseKeyId;
	}

	public void setIfUseKeyId(Boolean ifUseKeyId) {
		this.ifUseKeyId = ifUseKeyId;
	}

	/**
	 * One entry field of the data source: sub-entity and field name, an optional entry id, a free
	 * value slot and the id of the mapping it feeds. accessmapId stays null unless set.
	 */
	public static class EntityField{
		private Long id;
		
		public String getFieldsubname() {
			return fieldsubname;
		}

		public String getFieldname() {
			return fieldname;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public void setFieldname(String fieldname) {
			this.fieldname = fieldname;
		}

		/**
		 * 子实体名称
		 */
		private String fieldsubname;
		/**
		 * 字段名称
		 */
		private String fieldname;
		
		private Object value;
		
		/**
		 * Value-only form; the id, both names and the accessmap id stay null.
		 */
		public EntityField(Object value){
			this.value = value;
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public EntityField(Long id, String fieldsubname,String fieldname) {
			this(id,fieldsubname,fieldname,null);
		}

		public EntityField(String fieldsubname,String fieldname,Object value) {
			this(null,fieldsubname,fieldname,value);
		}

		public Long getAccessmapId() {
			return accessmapId;
		}

		public void setAccessmapId(Long accessmapId) {
			this.accessmapId = accessmapId;
		}

		private Long accessmapId;
		
		/**
		 * The two other name-bearing constructors delegate here and pass null for the id or value
		 * they lack.
		 */
		public EntityField(Long id, String fieldsubname,String fieldname, Object value) {
			this.id = id;
			this.fieldsubname = fieldsubname;
			this.fieldname = fieldname;
			this.value = value;
		}
	}
	/**
	 * Adds to the index without clearing it, so two calls merge both lists. A null list throws in
	 * the for loop.
	 */
	public void initDatasourceFields(List<EntityField>  list){
		for (EntityField field : list) {
			Long id = field.getId();
			datasourceFields.put(id,field);
		}
	}
	
	public EntityField getDatasourceFieldById(Long id){
		return datasourceFields.get(id);
	}

	/**
	 * Scans every indexed field and returns the first whose accessmapId equals the given one, or
	 * null. Each indexed field and the argument must be non-null for compareTo; DbQueryService
	 * stores 0 when an entry has no mapping. With several matches, HashMap iteration order decides
	 * which field is returned.
	 */
	public EntityField getFieldByAccessmapId(Long accessmapId){
		Optional<EntityField> op = datasourceFields.values().stream().filter(item -> item.getAccessmapId().compareTo(accessmapId) == 0).findFirst();
		return op.isPresent()?op.get():null;
	}

	/**
	 * Maps each requested mapping id to its entry's field name and leaves out ids no entry uses.
	 * For ids [5, 9] where only 5 belongs to field amount, the result is {5=amount}.
	 */
	public Map<Long,String> getAccessmapKey(List<Long> accessmapIds){
		Map<Long,String> accessmapKey = new HashMap<>(8);
		for (Long accessmapId : accessmapIds) {
			EntityField filed = getFieldByAccessmapId(accessmapId);
			if (filed != null){
				accessmapKey.put(accessmapId,filed.getFieldname());
			}
		}
		return accessmapKey;
	}

	/**
	 * Returns the fields tied to a mapping, that is those whose accessmapId is neither null nor 0,
	 * in the index's iteration order.
	 */
	public List<EntityField> getAllAccessmapFiled(){
		List<EntityField> accessmapFileds = new ArrayList<>(10);
		for (EntityField field : datasourceFields.values()) {
			Long accessmapId = field.getAccessmapId();
			if (accessmapId != null && accessmapId != 0){
				accessmapFileds.add(field);
			}
		}
		return accessmapFileds;
	}
}
