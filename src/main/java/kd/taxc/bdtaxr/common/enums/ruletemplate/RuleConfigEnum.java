/*
 * Lists the rule value options used by rule templates. Each pairs a short code with a multilingual
 * display name built from default Chinese text, a resource key and a resource project. The static
 * getRuleConfigName turns a code into that name's description text, while the instance getter of
 * the same name returns the bridge object itself.
 */
package kd.taxc.bdtaxr.common.enums.ruletemplate;

import kd.taxc.bdtaxr.common.constant.i18n.MultiLangEnumBridge;

public enum RuleConfigEnum {

	/**
	 * Resource key suffixes do not follow declaration order (SNTQS uses _8, SNZHQS uses _7), so
	 * never derive a key from the ordinal.
	 */
	TOTAL("bqhj", new MultiLangEnumBridge("本期合计", "RuleConfigEnum_0", "taxc-bdtaxr-base")), CUMULATIVE("bnlj",
			new MultiLangEnumBridge("本年累计", "RuleConfigEnum_1", "taxc-bdtaxr-base")), TOEND("jzqms",
					new MultiLangEnumBridge("截至期末数", "RuleConfigEnum_2", "taxc-bdtaxr-base")), TOBEGIN("jzqcs",
							new MultiLangEnumBridge("截至期初数", "RuleConfigEnum_3", "taxc-bdtaxr-base")), SQQMS("sqqms",
									new MultiLangEnumBridge("上期期末数", "RuleConfigEnum_4", "taxc-bdtaxr-base")), SNTQS(
											"sntqs", new MultiLangEnumBridge("上年同期数", "RuleConfigEnum_8",
													"taxc-bdtaxr-base")), SNLJS("snljs",
															new MultiLangEnumBridge("上年累计数", "RuleConfigEnum_5",
																	"taxc-bdtaxr-base")), SNXQS("snxqs",
																			new MultiLangEnumBridge("上年下期数", "RuleConfigEnum_6",
																					"taxc-bdtaxr-base")), SNXXQS(
																							"snxxqs",
																							new MultiLangEnumBridge(
																									"上年下下期数",
																									"RuleConfigEnum_9",
																									"taxc-bdtaxr-base")), SNZHQS(
																											"snzhqs",
																											new MultiLangEnumBridge(
																													"上年最后一期数",
																													"RuleConfigEnum_7",
																													"taxc-bdtaxr-base"));

	private String ruleConfigCode;
	private MultiLangEnumBridge ruleConfigName;

	RuleConfigEnum(String ruleConfigCode, MultiLangEnumBridge ruleConfigName) {
		this.ruleConfigCode = ruleConfigCode;
		this.ruleConfigName = ruleConfigName;
	}

	public String getRuleConfigCode() {
		return ruleConfigCode;
	}

	public MultiLangEnumBridge getRuleConfigName() {
		return ruleConfigName;
	}

	public static String getRuleConfigName(String ruleConfigCode) {
		for (RuleConfigEnum value : RuleConfigEnum.values()) {
			// Matches the code exactly and case-sensitively; a null or unknown code returns null.
			if (value.getRuleConfigCode().equals(ruleConfigCode)) {
				return value.ruleConfigName.getDescription();
			}
		}
		return null;
	}
}
