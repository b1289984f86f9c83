/*
 * Names the main and detail entities of a soft join, both taken from the custom source's settings.
 */
package kd.taxc.bdtaxr.business.customsource.impl;

import java.util.HashMap;
import java.util.Map;

import kd.taxc.bdtaxr.business.customsource.CustomSource;

/**
 * 纳税人信息取数：申报主表（2.0）与其明细表软关联，明细表的 sbbid 为主表 id
 */
public class NsrxxDataQueryServiceImpl extends AbstractSoftRelationQueryServiceImpl {

    @Override
    Map<String, String> joinMetaSetting(CustomSource customSource) {
        // Only two keys are filled: the main entity name and the sub entity name.
        Map<String, String> map = new HashMap<>(4);
        map.put(KEY_MAIN, customSource.getEntityname());
        map.put(KEY_SUB, customSource.getSubname());
        return map;
    }
}
