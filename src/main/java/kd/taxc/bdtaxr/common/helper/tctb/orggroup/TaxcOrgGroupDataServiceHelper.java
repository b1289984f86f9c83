/*
 * Thin client for the remote TaxcOrgGroupMService, reached through ServiceInvokeUtils. isFzjg and
 * checkOrgDeclaration return the remote Boolean directly. Eight query methods get back a map of
 * string keys to id lists and return the remote code and message if the call failed. On success
 * they hand that map to TaxcOrgGroupBusiness.queryOrgGroup to build a DynamicObjectCollection.
 * Three other queries use invokeTaxcTctbServiceWithObj with entity tctb_org_group_latest and a
 * select list and receive DynamicObjects. No state is kept between calls.
 */
package kd.taxc.bdtaxr.common.helper.tctb.orggroup;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.bdtaxr.business.taxcorggroup.TaxcOrgGroupBusiness;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;

public class TaxcOrgGroupDataServiceHelper {

	/**
	 * Arguments are forwarded positionally, so their order here must match the remote isFzjg
	 * parameter order.
	 */
	public static TaxResult<Boolean> isFzjg(Long orgId, String taxType,  String summaryway,Date effectdate,Date invaliddate,String status) {
		return ServiceInvokeUtils.invokeTaxcTctbService(Boolean.class, "TaxcOrgGroupMService", "isFzjg", orgId, taxType, summaryway,effectdate,invaliddate,status);
	}
	
	/**
	 * Same positional forwarding as isFzjg, with declaration in place of summaryway.
	 */
	public static TaxResult<Boolean> checkOrgDeclaration(Long orgId, String taxType, String declaration,Date effectdate,Date invaliddate,String status) {
		return ServiceInvokeUtils.invokeTaxcTctbService(Boolean.class, "TaxcOrgGroupMService", "checkOrgDeclaration", orgId, taxType, declaration,effectdate,invaliddate,status);
	}
	
	/**
	 * Parameters arrive as orgId, declaration, taxType and are sent in that order.
	 * queryOrgGroupByDeclarationWithValidDate sends taxType before declaration.
	 */
	public static TaxResult<DynamicObjectCollection> queryOrgGroupByDeclaration(Long orgId, 
			String declaration,
			String taxType,String status) {
		// The returned map is not inspected here; it is only passed on to queryOrgGroup.
		TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class,
				"TaxcOrgGroupMService", "queryOrgGroupByDeclaration",orgId,declaration, taxType,status);
		// On failure the remote success flag, code, message and data are repacked through
		// returnResultHandler, so the caller sees the service's own error instead of an empty
		// collection.
		if(!result.isSuccess()) {
			return ServiceInvokeUtils.createTaxResult(DynamicObject.class,
					ServiceResultUtils.returnResultHandler(result.isSuccess(), result.getCode(),result.getMessage(),
							result.getData()));
		}
		// Reached only on success. The id map is resolved into org-group records locally.
		DynamicObjectCollection objs = TaxcOrgGroupBusiness.queryOrgGroup(result.getData());
		return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
	}
	
	/**
	 * Sends no orgId, only the tax type, the date range and status. Failure and success handling
	 * match the other map-based queries.
	 */
	public static TaxResult<DynamicObjectCollection> queryOrgGroupByTaxTypeWithValidDate(String taxType,Date effectdate,Date invaliddate,String status){							
		TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class,"TaxcOrgGroupMService", "queryOrgGroupByTaxTypeWithValidDate",taxType,effectdate,invaliddate,status);
		if(!result.isSuccess()) {
			return ServiceInvokeUtils.createTaxResult(DynamicObject.class,
					ServiceResultUtils.returnResultHandler(result.isSuccess(), result.getCode(),result.getMessage(),
							result.getData()));
		}
		DynamicObjectCollection objs = TaxcOrgGroupBusiness.queryOrgGroup(result.getData());
		return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
	}
	
	/**
	 * Five-argument form that includes status; the overload below drops it.
	 */
	public static TaxResult<DynamicObjectCollection> queryOrgGroupByOrgIdAndTaxTypeWithValidDate(Long orgId, String taxType,Date effectdate,Date invaliddate,String status){
		TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class,
				"TaxcOrgGroupMService", "queryOrgGroupByOrgIdAndTaxTypeWithValidDate",orgId, taxType,effectdate,invaliddate,status);
		if(!result.isSuccess()) {
			return ServiceInvokeUtils.createTaxResult(DynamicObject.class,
					ServiceResultUtils.returnResultHandler(result.isSuccess(), result.getCode(),result.getMessage(),
							result.getData()));
		}
		DynamicObjectCollection objs = TaxcOrgGroupBusiness.queryOrgGroup(result.getData());
		return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
	}
	
	/**
	 * Sends four arguments, with no status, to the same remote method name used by the
	 * five-argument overload.
	 */
	public static TaxResult<DynamicObjectCollection> queryOrgGroupByOrgIdAndTaxTypeWithValidDate(Long orgId, String taxType,Date effectdate,Date invaliddate){
		TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class,
				"TaxcOrgGroupMService", "queryOrgGroupByOrgIdAndTaxTypeWithValidDate",orgId, taxType,effectdate,invaliddate);
		if(!result.isSuccess()) {
			return ServiceInvokeUtils.createTaxResult(DynamicObject.class,
					ServiceResultUtils.returnResultHandler(result.isSuccess(), result.getCode(),result.getMessage(),
							result.getData()));
		}
		DynamicObjectCollection objs = TaxcOrgGroupBusiness.queryOrgGroup(result.getData());
		return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
	}
	
	/**
	 * Passes the entity name and a select list so the helper can return DynamicObjects. The same
	 * select string appears verbatim in all three such methods, so a field change must be made in
	 * each.
	 */
	public static TaxResult<List<DynamicObject>> queryOrgGroupByIds(List<Long> ids,String status){
		return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_org_group_latest", "id,modifier,createtime,modifytime,number,name,status,blwccl,enable,masterid,effectdate,invaliddate,creator,orgrow,taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus,orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx,orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl,orgrow.id,entryentity.id", "TaxcOrgGroupMService", "queryOrgGroupByIds", ids, status);
	}
	
	public static TaxResult<List<DynamicObject>> queryOrgGroupByOrgIds(List<Long> orgIds){
		return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_org_group_latest", "id,modifier,createtime,modifytime,number,name,status,blwccl,enable,masterid,effectdate,invaliddate,creator,orgrow,taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus,orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx,orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl,orgrow.id,entryentity.id", "TaxcOrgGroupMService", "queryOrgGroupByOrgIds", orgIds);
	}
	
	/**
	 * Returns a single object for one group number, using the same entity and select list.
	 */
	public static TaxResult<DynamicObject> queryOrgGroupByNumber(String number){
		return ServiceInvokeUtils.invokeTaxcTctbServiceWithObj("tctb_org_group_latest", "id,modifier,createtime,modifytime,number,name,status,blwccl,enable,masterid,effectdate,invaliddate,creator,orgrow,taxtype,summaryorgtype,summaryway,entryentity,fpxssrfw,ybtsehffs,zfjgsefpfs,participation,prelevyrate,fixedratio,zjggdbl,billstatus,orgrow.seq,orgrow.orgcode,orgrow.orgname,orgrow.declaration,orgrow.shareid,orgrow.remark,orgrow.level,orgrow.collectorg,orgrow.orgid,orgrow.parentid,orgrow.kdqjyqylx,orgrow.levelname,orgrow.issuesbb,entryentity.seq,entryentity.org,entryentity.declare,entryentity.ybxmhwbl,entryentity.jzjthwbl,entryentity.ybxmysbl,entryentity.jzjtysbl,orgrow.id,entryentity.id", "TaxcOrgGroupMService", "queryOrgGroupByNumber", number);
	}
	
	/**
	 * Filters by group ids plus declaration only, with no dates or status sent.
	 */
	public static TaxResult<DynamicObjectCollection> queryOrgGroupByIdsAndDeclaration(List<Long> ids,String declaration){
		TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class,
				"TaxcOrgGroupMService", "queryOrgGroupByIdsAndDeclaration",ids, declaration);
		if(!result.isSuccess()) {
			return ServiceInvokeUtils.createTaxResult(DynamicObject.class,
					ServiceResultUtils.returnResultHandler(result.isSuccess(), result.getCode(),result.getMessage(),
							result.getData()));
		}
		DynamicObjectCollection objs = TaxcOrgGroupBusiness.queryOrgGroup(result.getData());
		return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
	}

	/**
	 * Sends summaryorgtype where the neighbouring queries send taxType as the second remote
	 * argument.
	 */
	public static TaxResult<DynamicObjectCollection> queryOrgGroupByOrgIdAndSummaryorgtypeWithValidDate(Long orgId, String summaryorgtype,Date effectdate,Date invaliddate,String status){
		TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class,
				"TaxcOrgGroupMService", "queryOrgGroupByOrgIdAndSummaryorgtypeWithValidDate",orgId, summaryorgtype,effectdate,invaliddate,status);
		if(!result.isSuccess()) {
			return ServiceInvokeUtils.createTaxResult(DynamicObject.class,
					ServiceResultUtils.returnResultHandler(result.isSuccess(), result.getCode(),result.getMessage(),
							result.getData()));
		}
		DynamicObjectCollection objs = TaxcOrgGroupBusiness.queryOrgGroup(result.getData());
		return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
	}
	
	/**
	 * Sends both taxType and declaration, taxType first, unlike queryOrgGroupByDeclaration.
	 */
	public static TaxResult<DynamicObjectCollection> queryOrgGroupByDeclarationWithValidDate(Long orgId, String taxType,String declaration,Date effectdate,Date invaliddate,String status){
		TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class,
				"TaxcOrgGroupMService", "queryOrgGroupByDeclarationWithValidDate",orgId, taxType,declaration,effectdate,invaliddate,status);
		if(!result.isSuccess()) {
			return ServiceInvokeUtils.createTaxResult(DynamicObject.class,
					ServiceResultUtils.returnResultHandler(result.isSuccess(), result.getCode(),result.getMessage(),
							result.getData()));
		}
		DynamicObjectCollection objs = TaxcOrgGroupBusiness.queryOrgGroup(result.getData());
		return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
	}
	
	/**
	 * 获取组织在有效时间范围内的所有申报资格
	 * @param orgId 组织id
	 * @param effectdate 生效时间
	 * @param invaliddate 失效时间
	 * @param status 状态
	 * @return 组织分组数据
	 */
	public static TaxResult<DynamicObjectCollection> queryOrgGroupByOrgIdWithValidDate(Long orgId,Date effectdate,Date invaliddate,String status){
		// Only orgId, the dates and status are sent, and no tax type narrows the request.
		TaxResult<Map<String, List<Long>>> result = ServiceInvokeUtils.invokeTaxcTctbService(Map.class, "TaxcOrgGroupMService", "queryOrgGroupByOrgIdWithValidDate", orgId,effectdate,invaliddate,status);
		if(!result.isSuccess()) {
			// Same error pass-through as the other map-based queries, written on one line.
			return ServiceInvokeUtils.createTaxResult(DynamicObject.class, ServiceResultUtils.returnResultHandler(result.isSuccess(), result.getCode(),result.getMessage(),result.getData()));
		}
		DynamicObjectCollection objs = TaxcOrgGroupBusiness.queryOrgGroup(result.getData());
		return ServiceInvokeUtils.buildTaxResult(DynamicObjectCollection.class, objs);
	}
}
