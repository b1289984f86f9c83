/*
 * Gives callers static lookups of tax organization records and of their ids, codes and numbers,
 * each returned in a TaxResult. Most methods pass their arguments plus a taxation-system id to the
 * remote TaxcOrgMService through ServiceInvokeUtils. Overloads without that id supply
 * TaxationsysMappingEnum.CHN. Many methods that return DynamicObject records then pass the data
 * through TaxcOrgBusiness, keyed by the same taxation-system id, before returning it. A few
 * methods skip the remote service and load records directly with BusinessDataServiceHelper and a
 * single QFilter, with no taxation-system step. The methods share no state, so they can be called
 * in any order.
 */
package kd.taxc.bdtaxr.common.helper.bastax.taxcorg;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.business.TaxcDataLoadBusiness;
import kd.taxc.bdtaxr.business.TaxcOrgBusiness;
import kd.taxc.bdtaxr.common.constant.bastax.TaxcOrgConstant;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.TaxationsysMappingEnum;
import kd.taxc.bdtaxr.common.utils.DyoToDtoUtils;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

/**
 * @Description 中台组织信息 帮助类
 */
public class TaxcOrgDataServiceHelper {

    /**
     * 根据组织id判断税务机构是否存在
     *
     * @param orgId
     * @return Boolean
     */
    public static TaxResult<Boolean> isTaxcOrgExistByOrgId(Long orgId) {
        // Calls the remote isTaxcOrgExistByOrgId with the CHN taxation-system id appended, and
        // returns the service answer directly.
        return ServiceInvokeUtils.invokeBampService(Boolean.class,"TaxcOrgMService",
                "isTaxcOrgExistByOrgId", orgId,TaxationsysMappingEnum.CHN.getId());
    }
    /**
     * @param orgId
     * @return Boolean
     */
    public static TaxResult<Boolean> isTaxcOrgExistByOrgId(Long orgId,Long taxationsysId) {
        // Same remote call as the one-argument overload, but the caller chooses the taxation
        // system, and a null id is sent on as it is.
        return ServiceInvokeUtils.invokeBampService(Boolean.class,"TaxcOrgMService",
                "isTaxcOrgExistByOrgId", orgId,taxationsysId);
    }

    /**
     * @param orgId
     * @return Boolean
     */
    public static TaxResult<Boolean> isTaxcOrgExistByOrgIdAndIsTaxpayer(Long orgId) {
        // Calls the separate remote method isTaxcOrgExistByOrgIdAndIsTaxpayer, always with the CHN
        // taxation-system id.
        return ServiceInvokeUtils.invokeBampService(Boolean.class,"TaxcOrgMService",
                "isTaxcOrgExistByOrgIdAndIsTaxpayer", orgId,TaxationsysMappingEnum.CHN.getId());
    }

    /**
     * @param orgNum
     * @return org的id
     */
    public static TaxResult<Long> queryTaxcOrgIdByOrgNum(String orgNum) {
        TaxResult<Long> resultTaxResult = ServiceInvokeUtils.invokeBampService(Long.class,"TaxcOrgMService",
                "queryTaxcOrgIdByOrgNum", orgNum,TaxationsysMappingEnum.CHN.getId());
        return resultTaxResult;
    }

    /**
     * @param orgId
     * @return org信息
     */
    public static TaxResult<DynamicObject> queryTaxcOrgByOrgIdIsTaxpayer(Long orgId) {
        // Record lookups pass the entity name TaxcOrgConstant.ENTITYNAME to
        // invokeBampServiceWithObj, where the scalar lookups pass a Java class.
        TaxResult<DynamicObject> taxcOrgMTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByOrgIdIsTaxpayer", orgId,TaxationsysMappingEnum.CHN.getId());
        // Both the result and its data are checked, so filterDataBytaxationsysId runs only when a
        // record came back. Its return value is not used.
        if(taxcOrgMTaxResult != null&&taxcOrgMTaxResult.getData()!=null){
            TaxcOrgBusiness.filterDataBytaxationsysId(taxcOrgMTaxResult.getData(),TaxationsysMappingEnum.CHN.getId(),true);
        }
        return taxcOrgMTaxResult;
    }
    public static TaxResult<DynamicObject> queryTaxcOrgByOrgId(Long orgId) {
        TaxResult<DynamicObject> taxcOrgMTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByOrgId", orgId,TaxationsysMappingEnum.CHN.getId());
        // Unlike queryTaxcOrgByOrgIdIsTaxpayer, only the TaxResult is checked before the filter
        // call, not its data.
        if(taxcOrgMTaxResult != null){
            TaxcOrgBusiness.filterDataBytaxationsysId(taxcOrgMTaxResult.getData(),TaxationsysMappingEnum.CHN.getId(),true);
        }
        return taxcOrgMTaxResult;
    }

    /**
     * Takes no organization input, so only the CHN taxation-system id is sent.
     */
    public static TaxResult<List<String>> queryAllTaxcUnifiedsocialcode() {
        return ServiceInvokeUtils.invokeBampService(String.class,"TaxcOrgMService",
                "queryAllTaxcUnifiedsocialcode", TaxationsysMappingEnum.CHN.getId());
    }

    /**
     * @param orgIds
     * @return 统一社会信用代码
     */
    public static TaxResult<List<String>> queryTaxcUnifiedsocialcodeByOrgId(List<Long> orgIds) {
        return ServiceInvokeUtils.invokeBampService(String.class,"TaxcOrgMService",
                "queryTaxcUnifiedsocialcodeByOrgId", orgIds,TaxationsysMappingEnum.CHN.getId());
    }

    /**
     * @param orgIds
     * @return org信息
     */
    public static TaxResult<List<DynamicObject>> queryTaxcOrgByOrgIdAndIsTaxpayer(List<Long> orgIds) {
        TaxResult<List<DynamicObject>> listTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByOrgIdAndIsTaxpayer", orgIds,TaxationsysMappingEnum.CHN.getId());
        // A null result or an empty list skips the filter step and is returned as received.
        // Otherwise the data is replaced by the list that
        // TaxcOrgBusiness.queryTaxcOrgByTaxationsysId returns for the CHN id with the flag true.
        if(listTaxResult != null && !CollectionUtils.isEmpty(listTaxResult.getData())){
            listTaxResult.setData(TaxcOrgBusiness.queryTaxcOrgByTaxationsysId(listTaxResult.getData(),TaxationsysMappingEnum.CHN.getId(),true));
        }
        return listTaxResult;
    }

    /**
     * The Java name is singular, but the remote method called is queryTaxcOrgIdByOrgIds, the same
     * one used by queryTaxcOrgIdByOrgIdsAndTaxationsysId.
     */
    public static TaxResult<List<Long>> queryTaxcOrgIdByOrgId(List<Long> orgIds) {
        return ServiceInvokeUtils.invokeBampService(Long.class,"TaxcOrgMService",
                "queryTaxcOrgIdByOrgIds", orgIds,TaxationsysMappingEnum.CHN.getId());
    }

    public static TaxResult<List<DynamicObject>> queryTaxcOrgByOrgIds(List<Long> orgIds) {
        // Same remote method as the two-argument overload below, with the CHN id used both in the
        // call and in the post-filter.
        TaxResult<List<DynamicObject>> listTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByOrgIds", orgIds,TaxationsysMappingEnum.CHN.getId());
        if(listTaxResult != null && !CollectionUtils.isEmpty(listTaxResult.getData())){
            listTaxResult.setData(TaxcOrgBusiness.queryTaxcOrgByTaxationsysId(listTaxResult.getData(),TaxationsysMappingEnum.CHN.getId(),true));
        }
        return listTaxResult;
    }

    public static TaxResult<List<DynamicObject>> queryTaxcOrgByOrgIds(List<Long> orgIds,Long taxationsysId) {
        TaxResult<List<DynamicObject>> listTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByOrgIds", orgIds,taxationsysId);
        // Unlike queryTaxcOrgByOrgIdsAndTaxationsysId, this overload still runs the post-filter
        // when taxationsysId is null, and passes that null to TaxcOrgBusiness.
        if(listTaxResult != null && !CollectionUtils.isEmpty(listTaxResult.getData())){
            listTaxResult.setData(TaxcOrgBusiness.queryTaxcOrgByTaxationsysId(listTaxResult.getData(),taxationsysId,true));
        }
        return listTaxResult;
    }

    public static TaxResult<List<Long>> queryTaxcOrgIdByIsTaxpayer() {
        return ServiceInvokeUtils.invokeBampService(Long.class,"TaxcOrgMService",
                "queryTaxcOrgIdByIsTaxpayer", TaxationsysMappingEnum.CHN.getId());
    }
    public static TaxResult<List<Long>> queryTaxcOrgIdByIsTaxpayer(Long taxationsysId) {
        // The caller picks the taxation system here; the no-argument overload fixes it to CHN.
        return ServiceInvokeUtils.invokeBampService(Long.class,"TaxcOrgMService",
                "queryTaxcOrgIdByIsTaxpayer", taxationsysId);
    }

    public static TaxResult<List<Long>> queryTaxcOrgIdByUnifiedsocialcode(List<String> unifiedsocialcodes) {
        return ServiceInvokeUtils.invokeBampService(Long.class,"TaxcOrgMService",
                "queryTaxcOrgIdByUnifiedsocialcode", unifiedsocialcodes,TaxationsysMappingEnum.CHN.getId());
    }

    public static TaxResult<List<DynamicObject>> queryTaxcOrgByUnifiedsocialcode(List<String> unifiedsocialcodes) {
        // Returns the service records without the TaxcOrgBusiness post-filter that most record
        // lookups here apply.
        return ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByUnifiedsocialcode", unifiedsocialcodes,TaxationsysMappingEnum.CHN.getId());
    }

    public static TaxResult<List<Long>> queryAllTaxcOrgId(){
        return ServiceInvokeUtils.invokeBampService(Long.class,"TaxcOrgMService",
                "queryAllTaxcOrgId",TaxationsysMappingEnum.CHN.getId());
    }

    public static TaxResult<List<Long>> queryAllTaxcOrgId(Long taxationsysId){
        return ServiceInvokeUtils.invokeBampService(Long.class,"TaxcOrgMService",
                "queryAllTaxcOrgId",taxationsysId);
    }

    public static TaxResult<List<Long>> queryTaxOrgIdsByStatusAndIsvirtual(Boolean isEnable, Boolean isVirtual) {
        // The two Boolean flags are sent ahead of the CHN id, in this positional order.
        return ServiceInvokeUtils.invokeBampService(Long.class, "TaxcOrgMService",
                "queryTaxOrgIdsByStatusAndIsvirtual", isEnable, isVirtual, TaxationsysMappingEnum.CHN.getId());
    }

    public static TaxResult<List<String>> queryAllTaxcOrgNumbers(){
        return ServiceInvokeUtils.invokeBampService(String.class,"TaxcOrgMService",
                "queryAllTaxcOrgNumbers",TaxationsysMappingEnum.CHN.getId());
    }

    public static TaxResult<List<DynamicObject>> queryTaxcOrgByOrgNum(List<String> orgNums){
        TaxResult<List<DynamicObject>> listTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByOrgNum", orgNums,TaxationsysMappingEnum.CHN.getId());
        if(listTaxResult != null && !CollectionUtils.isEmpty(listTaxResult.getData())){
            listTaxResult.setData(TaxcOrgBusiness.queryTaxcOrgByTaxationsysId(listTaxResult.getData(),TaxationsysMappingEnum.CHN.getId(),true));
        }
        return listTaxResult;
    }

    public static TaxResult<Boolean> isTaxcOrgExistByOrgNum(String orgNum){
        return ServiceInvokeUtils.invokeBampService(Boolean.class,"TaxcOrgMService",
                "isTaxcOrgExistByOrgNum",orgNum,TaxationsysMappingEnum.CHN.getId());
    }

    public static TaxResult<Long> queryTaxcOrgIdByTaxpayer(String taxpayer){
        return ServiceInvokeUtils.invokeBampService(Long.class,"TaxcOrgMService",
                "queryTaxcOrgIdByTaxpayer",taxpayer,TaxationsysMappingEnum.CHN.getId());
    }

    public static TaxResult<DynamicObject> queryTaxcOrgByTaxpayer(String taxpayer){
        // Like the unified social code lookup, this returns the single record with no
        // taxation-system filter step.
        return ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByTaxpayer",taxpayer,TaxationsysMappingEnum.CHN.getId());
    }

    public static TaxResult<List<DynamicObject>> queryTaxcOrgByOrgIdsAndTaxationsysId(List<Long> orgIds,Long taxationsysId) {
        TaxResult<List<DynamicObject>> listTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByOrgIds", orgIds,taxationsysId);
        // The post-filter runs only when taxationsysId is non-null. With a null id, the remote
        // call still receives null and its data is returned unfiltered.
        if(listTaxResult != null && !CollectionUtils.isEmpty(listTaxResult.getData()) && taxationsysId != null){
            listTaxResult.setData(TaxcOrgBusiness.queryTaxcOrgByTaxationsysId(listTaxResult.getData(),taxationsysId,true));
        }
        return listTaxResult;
    }

    public static TaxResult<List<DynamicObject>> queryTaxcOrgByOrgIdsAndTaxationsysId(List<Long> orgIds,Long taxationsysId,boolean isIncludeDisable) {
        // isIncludeDisable is sent as a third remote argument to the same queryTaxcOrgByOrgIds
        // method used by the shorter overloads. The post-filter rules match the two-argument
        // version.
        TaxResult<List<DynamicObject>> listTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByOrgIds", orgIds,taxationsysId,isIncludeDisable);
        if(listTaxResult != null && !CollectionUtils.isEmpty(listTaxResult.getData()) && taxationsysId != null){
            listTaxResult.setData(TaxcOrgBusiness.queryTaxcOrgByTaxationsysId(listTaxResult.getData(),taxationsysId,true));
        }
        return listTaxResult;
    }

    public static TaxResult<List<Long>> queryTaxcOrgIdByOrgIdsAndTaxationsysId(List<Long> orgIds,Long taxationsysId) {
        // Id-only counterpart of queryTaxcOrgByOrgIdsAndTaxationsysId. It applies no post-filter,
        // so a null taxationsysId reaches the service unchanged.
        return ServiceInvokeUtils.invokeBampService(Long.class,"TaxcOrgMService",
                "queryTaxcOrgIdByOrgIds", orgIds,taxationsysId);
    }

    public static TaxResult<List<DynamicObject>> queryTaxcOrgByIds(List<Long> ids,Long taxationsysId){
        // ids go to the remote queryTaxcOrgByIds, which is a different method from the org-id
        // lookups. Filtering is skipped for a null taxationsysId, as in the overloads above.
        TaxResult<List<DynamicObject>> listTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByIds", ids,taxationsysId);
        if(listTaxResult != null && !CollectionUtils.isEmpty(listTaxResult.getData()) && taxationsysId != null){
            listTaxResult.setData(TaxcOrgBusiness.queryTaxcOrgByTaxationsysId(listTaxResult.getData(),taxationsysId,true));
        }
        return listTaxResult;
    }
    public static TaxResult<List<DynamicObject>> queryTaxcOrgByOrgIdsAndIsTaxpayer(List<Long> orgIds,Long taxationsysId) {
        // Caller-chosen counterpart of queryTaxcOrgByOrgIdAndIsTaxpayer. The post-filter is
        // skipped when taxationsysId is null.
        TaxResult<List<DynamicObject>> listTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByOrgIdsAndIsTaxpayer", orgIds,taxationsysId);
        if(listTaxResult != null && !CollectionUtils.isEmpty(listTaxResult.getData()) && taxationsysId != null){
            listTaxResult.setData(TaxcOrgBusiness.queryTaxcOrgByTaxationsysId(listTaxResult.getData(),taxationsysId,true));
        }
        return listTaxResult;
    }

    public static TaxResult<List<Long>> queryTaxcOrgIdsByOrgIdsAndIsTaxpayer(List<Long> orgIds,Long taxationsysId) {
        return ServiceInvokeUtils.invokeBampService(Long.class,"TaxcOrgMService",
                "queryTaxcOrgIdsByOrgIdsAndIsTaxpayer", orgIds,taxationsysId);
    }

    public static TaxResult<List<Long>> queryTaxcOrgIdsNotChnTaxationsysId() {
        // Loads the entity locally through TaxcDataLoadBusiness.load with no filter passed,
        // limited to the fields in TaxcOrgConstant.QueryFiled. It then keeps what
        // loadTaxcOrgByTaxationsysId returns for the CHN id with the flag false, where the
        // remote-backed lookups pass true.
        List<DynamicObject> qFilterList = TaxcDataLoadBusiness.load(null, TaxcOrgConstant.ENTITYNAME,TaxcOrgConstant.QueryFiled);
        List<DynamicObject> taxcOrgList = TaxcOrgBusiness.loadTaxcOrgByTaxationsysId(qFilterList,TaxationsysMappingEnum.CHN.getId(),false);
        // The kept records are turned into Long values from their org.id field, and buildTaxResult
        // wraps them locally without calling the service.
        return ServiceInvokeUtils.buildTaxResult(Long.class,DyoToDtoUtils.dyoToLong(taxcOrgList.toArray(new DynamicObject[]{}),"org.id"));
    }

    public static TaxResult<List<DynamicObject>> queryTaxcOrgByOrgIdsAndIsTaxpayerForHws(List<Long> orgIds) {
        // The remote call receives null for the taxation system. The CHN id is applied only
        // afterwards, in the post-filter, with the flag false.
        TaxResult<List<DynamicObject>> listTaxResult = ServiceInvokeUtils.invokeBampServiceWithObj(TaxcOrgConstant.ENTITYNAME,"TaxcOrgMService",
                "queryTaxcOrgByOrgIdsAndIsTaxpayer", orgIds,null);
        if(listTaxResult != null && !CollectionUtils.isEmpty(listTaxResult.getData())){
            listTaxResult.setData(TaxcOrgBusiness.queryTaxcOrgByTaxationsysId(listTaxResult.getData(),TaxationsysMappingEnum.CHN.getId(),false));
        }
        return listTaxResult;
    }

    public static TaxResult<DynamicObject[]> queryTaxcOrgByOrgName(List<String> orgNames) {
        // Reads directly with BusinessDataServiceHelper, using an in-filter on org.name and the
        // QueryFiled field list. No remote service or taxation-system filter is involved, and the
        // loaded array is wrapped as it is.
        QFilter filter = new QFilter("org.name", "in", orgNames);
        DynamicObject[] dyns = BusinessDataServiceHelper.load(TaxcOrgConstant.ENTITYNAME, TaxcOrgConstant.QueryFiled, new QFilter[]{filter});
        return new TaxResult<>(dyns);
    }

    public static TaxResult<DynamicObject[]> queryTaxcOrgByFirmName(List<String> orgNames) {
        // Same local load as queryTaxcOrgByOrgName, but matched on org.ffirmname.
        QFilter filter = new QFilter("org.ffirmname", "in", orgNames);
        DynamicObject[] dyns = BusinessDataServiceHelper.load(TaxcOrgConstant.ENTITYNAME, TaxcOrgConstant.QueryFiled, new QFilter[]{filter});
        return new TaxResult<>(dyns);
    }

    public static TaxResult<DynamicObject[]> queryTaxcOrgByNumber(List<String> orgNumbers) {
        // Same local load, matched on org.number, and without the CHN post-filter that
        // queryTaxcOrgByOrgNum applies.
        QFilter filter = new QFilter("org.number", "in", orgNumbers);
        DynamicObject[] dyns = BusinessDataServiceHelper.load(TaxcOrgConstant.ENTITYNAME, TaxcOrgConstant.QueryFiled, new QFilter[]{filter});
        return new TaxResult<>(dyns);
    }

    public static TaxResult<DynamicObject[]> queryAllTaxcOrgByOrgIds(List<Long> orgIds) {
        // Same local load, matched on org.id. Unlike queryTaxcOrgByOrgIds, it bypasses
        // TaxcOrgMService and any taxation-system filtering.
        QFilter filter = new QFilter("org.id", "in", orgIds);
        DynamicObject[] dyns = BusinessDataServiceHelper.load(TaxcOrgConstant.ENTITYNAME, TaxcOrgConstant.QueryFiled, new QFilter[]{filter});
        return new TaxResult<>(dyns);
    }
}
