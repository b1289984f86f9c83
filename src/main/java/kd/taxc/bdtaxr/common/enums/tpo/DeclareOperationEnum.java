/*
 * Enumerates form operations on declarations, each holding its lowercase operation key, with a
 * lookup from key to constant.
 */
package kd.taxc.bdtaxr.common.enums.tpo;

/**
 * 表单操作枚举
 */
public enum DeclareOperationEnum {

	SAVE("save")
	,DELETE("delete")
	,SUMBIT("submit")
	,UNSUBMIT("unsubmit")
	,AUDIT("audit")
	,UNAUDIT("unaudit")
	,DIRECTDECLARE("directdeclare")
	,DIRECTPAY("directpay")
	,DIRECTUNDO("directundo")
	,APPLY("apply")     //填报
	,CANCELAPPLY("cancelapply")   //取消填报
	,INVALID("invalid")   //作废
	,RECTIFY("rectify")   //更正
	,PAY("pay") //缴款
	,CANCELPAY("cancelpay")   //取消缴款
	;

	private String operation;

	DeclareOperationEnum(String operation) {
		this.operation = operation;
	}

	public static DeclareOperationEnum getEnumByKey(String operation){
		for(DeclareOperationEnum type : DeclareOperationEnum.values()){
			// The comparison ignores case, so SAVE and save both resolve. A null operation throws
			// NullPointerException, and an unknown one returns null.
			if(operation.equalsIgnoreCase(type.getOperation())){
				return type;
			}
		}
		return null;
	}

	public String getOperation() {
		return operation;
	}
}
