/*
 * Supplies the entity pair for the soft-relation query: the main entity is fixed as
 * tdm_finance_main and the sub entity is derived from the source entity name.
 */
package kd.taxc.bdtaxr.business.customsource.impl;

import java.util.HashMap;
import java.util.Map;

import kd.taxc.bdtaxr.business.customsource.CustomSource;

/**
 * 监控填报过滤
 *
 */
public class FinanceFilterQueryServiceImpl extends AbstractSoftRelationQueryServiceImpl {

    //customsource && subentity --> metamain && metasub
    @Override
    Map<String, String> joinMetaSetting(CustomSource customSource) {
        Map<String, String> map = new HashMap<>(8);
        String meta = customSource.getEntityname();

        String mainMeta = "tdm_finance_main";
        // Every "filter" in the name is removed, e.g. "tdm_finance_xyzfilter" gives
        // "tdm_finance_xyz".
        String subMeta = meta.replace("filter","");

        // This source name maps to a fixed sub entity instead of the derived one.
        if (meta.equals("tdm_finance_syzqybdfilter")) {
            subMeta = "tdm_fanance_qybdb";
        }

        map.put(KEY_MAIN, mainMeta);
        map.put(KEY_SUB, subMeta);

        return map;
    }

}
