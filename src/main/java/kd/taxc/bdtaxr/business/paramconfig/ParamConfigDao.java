/*
 * Reads records of the bdtaxr_param_config entity. It returns either all records with a given
 * configtype, or the configvalue of the one record that matches both configtype and configkey.
 */
package kd.taxc.bdtaxr.business.paramconfig;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 
 * <p>Title: ParamConfigDao.java</p>
 *
 */
public class ParamConfigDao {
	/**
	 * 按配置类型查询参数配置
	 *
	 * @param type
	 * @return
	 */
	public static DynamicObject[] queryParamConfigByType(String type){
		QFilter qFilter = new QFilter("configtype", "=", type);
		return BusinessDataServiceHelper.load("bdtaxr_param_config", "id,configtype,configkey,configvalue,configdescription",
				new QFilter[]{qFilter});
	}

	public static String queryParamConfigByKey(String configtype, String configkey) {
		QFilter qFilter = new QFilter("configtype", "=", configtype);
		qFilter.and(new QFilter("configkey", "=", configkey));
		// The single record is loaded through the platform's cache-backed loader rather than a
		// direct query.
		DynamicObject object = BusinessDataServiceHelper.loadSingleFromCache("bdtaxr_param_config", "id,configtype,configkey,configvalue,configdescription",
				new QFilter[]{qFilter});
		if (object != null) {
			return object.getString("configvalue");
		} else {
			// A missing record yields an empty string instead of null, so callers see no
			// difference between an absent key and an empty value.
			return "";
		}
	}
}
