/*
 * Thin facade that passes parameter-configuration lookups unchanged to ParamConfigDao: either all
 * records of a config type, or one value by type and key.
 */
package kd.taxc.bdtaxr.business.paramconfig;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 
 * <p>Title: ParamConfigBusiness.java</p>
 *
 */
public class ParamConfigBusiness {
	public static DynamicObject[] queryParamConfigByType(String type){
		return ParamConfigDao.queryParamConfigByType(type);
	}

	public static String getParamConfigByKey(String configtype, String configkey) {
		return ParamConfigDao.queryParamConfigByKey(configtype,configkey);
	}
}
