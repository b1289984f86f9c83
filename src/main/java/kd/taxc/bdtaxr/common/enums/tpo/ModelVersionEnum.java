/*
 * Maps the version strings "1" to "3" to constants. getEnumByKey returns null for any other string
 * and throws on null.
 */
package kd.taxc.bdtaxr.common.enums.tpo;

public enum ModelVersionEnum {

	MODEL1("1"),
	MODEL2("2"),
	MODEL3("3");
	;

	private String version;

	ModelVersionEnum(String version) {
		this.version = version;
	}

	public static ModelVersionEnum getEnumByKey(String version){
		for(ModelVersionEnum type : ModelVersionEnum.values()){
			if(version.equalsIgnoreCase(type.getVersion())){
				return type;
			}
		}
		return null;
	}

	public String getVersion() {
		return version;
	}
}
