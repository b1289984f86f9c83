/*
 * Names the kinds of parameter configuration, each carrying the string key stored for that
 * configuration type.
 */
package kd.taxc.bdtaxr.common.enums.paramconfig;

public enum ParamConfigTypeEnum {

    DECLAREMAINTABLE_SYNC("DeclareMainTableSync")   //申报表表单选择
    ,DECLAREREPORT("DeclareReport") //申报表配置与引擎关系
    ;

    private String configType;

    ParamConfigTypeEnum(String configType) {
        this.configType = configType;
    }

    public String getConfigType() {
        return configType;
    }
}
