/*
 * Resolves which declaration main and detail tables belong to a declaration model. A static block
 * loads tpo_model ids and numbers into MODEL_MAP once, at class initialisation. getDeclareTable
 * and getDetailTable turn a model id into its number through that map, then find the constant with
 * that model number. Models added after the class loads are missing from the map, so these lookups
 * return null for them.
 */
package kd.taxc.bdtaxr.common.enums.tpo;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.DeclareTable;

public enum MultiTableEnum {

	TSCOO1("TSC001","tpo_declare_main_tsc", "tpo_declare_detail_tsc"),
	TSD001("TSD001","tpo_declare_main_tsd", "tpo_declare_detail_tsd"),
	;

	private String model;

	private String declareMainTable;

	private String declareDetailTabled;

	public static Map<String,String> MODEL_MAP = new HashMap<>(10);

	static {
		// Runs during class initialisation, after the constants are built. If the query throws,
		// the enum class fails to initialise.
		DynamicObjectCollection coll = QueryServiceHelper.query("tpo_model","id,number",null);
		if(coll != null){
			for(DynamicObject obj : coll){
				String fid = obj.getString("id");
				String fnumber = obj.getString("number");
				// Rows with an empty id or number are skipped, so those models never resolve to
				// tables.
				if(StringUtils.isNotEmpty(fid) && StringUtils.isNotEmpty(fnumber)){
					MODEL_MAP.put(fid,fnumber);
				}
			}
		}
	}

	MultiTableEnum(String model, String declareMainTable, String declareDetailTabled) {
		this.model = model;
		this.declareMainTable = declareMainTable;
		this.declareDetailTabled = declareDetailTabled;
	}

	public static MultiTableEnum getMultiTableByModelNumber(String number){
		for(MultiTableEnum table : MultiTableEnum.values()){
			// This match ignores case, whereas getDeclareTable and getDetailTable match the cached
			// number case-sensitively.
			if(table.model.equalsIgnoreCase(number)){
				return table;
			}
		}
		return null;
	}

	public static DeclareTable getDeclareTable(Long modelId){
		if(modelId == null){
			return null;
		}
		// For example, if the cache maps id 100 to TSD001, getDeclareTable(100L) returns a
		// DeclareTable of tpo_declare_main_tsd and tpo_declare_detail_tsd.
		String model = MODEL_MAP.get(modelId.toString());
		if(StringUtils.isEmpty(model)){
			return null;
		}
		for(MultiTableEnum value : MultiTableEnum.values()){
			if(value.model.equals(model)){
				return new DeclareTable(value.declareMainTable,value.declareDetailTabled);
			}
		}
		return null;
	}

	public static String getDetailTable(Long modelId){
		if(modelId == null){
			return null;
		}
		String model = MODEL_MAP.get(modelId.toString());
		if(StringUtils.isEmpty(model)){
			return null;
		}
		for(MultiTableEnum value : MultiTableEnum.values()){
			if(value.model.equals(model)){
				return value.declareDetailTabled;
			}
		}
		return null;
	}

	public String getDeclareMainTable() {
		return declareMainTable;
	}

	public String getDeclareDetailTabled() {
		return declareDetailTabled;
	}

	public String getModel() {
		return model;
	}
}
