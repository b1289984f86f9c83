/*
 * Saves three config rows under two config types and checks the reads by type and by type plus
 * key. The same key zzsybnsr is stored under both types with different values, so a read by key
 * must match the type as well. A type and key pair with no row reads as an empty string, not null.
 */
package kd.taxc.bdtaxr.business.paramconfig;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.common.enums.paramconfig.ParamConfigTypeEnum;

public class ParamConfigBusinessTest {

    @Test
    public void configIsReadByTypeAndByKey() {
        String report = ParamConfigTypeEnum.DECLAREREPORT.getConfigType();
        String sync = ParamConfigTypeEnum.DECLAREMAINTABLE_SYNC.getConfigType();
        Records.save("bdtaxr_param_config", "configtype", report, "configkey", "zzsybnsr", "configvalue", "engine-a");
        Records.save("bdtaxr_param_config", "configtype", report, "configkey", "fjsf", "configvalue", "engine-b");
        Records.save("bdtaxr_param_config", "configtype", sync, "configkey", "zzsybnsr", "configvalue", "form-x");

        // Two rows were saved under the report type. The third row shares the key zzsybnsr but has
        // the sync type, so it is not counted.
        assertEquals(2, ParamConfigBusiness.queryParamConfigByType(report).length);
        assertEquals("engine-a", ParamConfigBusiness.getParamConfigByKey(report, "zzsybnsr"));
        assertEquals("form-x", ParamConfigBusiness.getParamConfigByKey(sync, "zzsybnsr"));
        // fjsf exists only under the report type, so reading it under the sync type gives the
        // empty string.
        assertEquals("", ParamConfigBusiness.getParamConfigByKey(sync, "fjsf"));
    }
}
