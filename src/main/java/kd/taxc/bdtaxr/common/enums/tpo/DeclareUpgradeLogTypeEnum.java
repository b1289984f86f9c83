/*
 * Names the kinds of declaration upgrade log entries and finds a constant by its type string.
 */
package kd.taxc.bdtaxr.common.enums.tpo;

public enum DeclareUpgradeLogTypeEnum {

	NUMBER_REPEAT("numberRepeat"),
	ID_REPEAT("idRepeat"),
	DELAY("delay")
	;

	private String type;

	DeclareUpgradeLogTypeEnum(String type) {
		this.type = type;
	}

	public static DeclareUpgradeLogTypeEnum getEnumByKey(String version){
		for(DeclareUpgradeLogTypeEnum type : DeclareUpgradeLogTypeEnum.values()){
			// The argument is compared with the type, ignoring case; null throws
			// NullPointerException.
			if(version.equalsIgnoreCase(type.getType())){
				return type;
			}
		}
		return null;
	}

	public String getType() {
		return type;
	}
}
