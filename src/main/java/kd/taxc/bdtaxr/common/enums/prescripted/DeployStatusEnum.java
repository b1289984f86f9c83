/*
 * Deployment states of a pre-script, coded "0" for undeployed through "3" for failed.
 */
package kd.taxc.bdtaxr.common.enums.prescripted;

/**
 * 部署状态
 */
public enum DeployStatusEnum {

    UNDEPLOY("0"),
    DEPLOYING("1"),
    DEPLOYED("2"),
    DEPLOYFAIL("3"),
    ;

    private String value;

    DeployStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
