package kd.taxc.bdtaxr.common.helper.ttc;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.business.TaxcCombineBusinessDataBusiness;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.dto.taxCodeCaculate.TaxcodeDetailDto;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Calls the remote BillTaxCalculateService of the "ttc" app in "taxc". It matches tax codes
 * against organisation, taxation system, tool tag, start date and the condition lists.
 */
public class TtcCalculateServiceHelper {

    /**
     * 根据条件配比获取税码编号
     * @param orgid 组织
     * @param country 国家
     * @param taxationsys 税务体系
     * @param ttctag 工具标识(VAT:增值税,CIT:企业所得税,SBF:社会保险费)
     * @param activityStartDate 计算起始日期
     * @param taxtypeList 税种集合
     * @param taxproductList 商品 key:层级,value:编号id
     * @param addressTypeList 境内境外 key:层级,value:编号id
     * @param taxAptitudeList 税务主体资格
     * @param processList 过程
     */
    public static TaxResult<List<String>> getTaxCodeAndRateByCondition(long orgid, long country, long taxationsys, String ttctag, Date activityStartDate,
                                                                       List<Long> taxtypeList,
                                                                       List<Map<Long, Long>> taxproductList,
                                                                       List<Map<Long, Long>> addressTypeList,
                                                                       List<Map<Long, Long>> taxAptitudeList,
                                                                       List<Map<Long, Long>> processList){

        // The remote method is "service". String.class is the element type of the returned list of
        // tax code numbers.
        return ServiceInvokeUtils.invokeTtcCalculateService(String.class, "taxc",
                "ttc", "BillTaxCalculateService", "service",
                orgid, country, taxationsys, ttctag, activityStartDate,
                taxtypeList, taxproductList, addressTypeList, taxAptitudeList, processList);
    }

    /**
     * 根据多个条件一次获取多个条件下的匹配条配比获取税码编号
     * @param orgid 组织
     * @param country 国家
     * @param taxationsys 税务体系
     * @param ttctag 工具标识(VAT:增值税,CIT:企业所得税,SBF:社会保险费)
     * @param activityStartDate 计算起始日期
     * @param taxtypeList 税种集合
     * @param taxfourpList 商品,境内境外,税务主体资格，过程 类型的多条件集合
     */
    public static TaxResult<Map<String,List<String>>> getTaxCodeAndRateByCondition(long orgid, long country, long taxationsys,
                                                                                   String ttctag, Date activityStartDate,
                                                                                   List<Long> taxtypeList,
                                                                                   List<Map<String, Map<Long, Long>>> taxfourpList){

        // Batch form: all four condition kinds are combined for each entry of taxfourpList. The
        // raw Map.class leaves the map value type unchecked.
        return ServiceInvokeUtils.invokeTtcCalculateService(Map.class, "taxc",
                "ttc", "BillTaxCalculateService", "batchServiceByOrgAndTaxationsys",
                orgid, country, taxationsys, ttctag, activityStartDate,
                taxtypeList, taxfourpList);
    }


    /**
     * 根据条件配比获取税码编号并查询出第一个税码的明细
     * @param orgid 组织
     * @param country 国家
     * @param taxationsys 税务体系
     * @param ttctag 工具标识(VAT:增值税,CIT:企业所得税,SBF:社会保险费)
     * @param activityStartDate 计算起始日期
     * @param taxtypeList 税种集合
     * @param taxproductList 商品 key:层级,value:编号id
     * @param addressTypeList 境内境外 key:层级,value:编号id
     * @param taxAptitudeList 税务主体资格
     * @param processList 过程
     * @return 税码明细，未匹配到税码时返回null
     */
    public static TaxResult<List<TaxcodeDetailDto>> callTaxCodeServiceByCondition(long orgid, long country, long taxationsys,
                                                                                  String ttctag, Date activityStartDate,
                                                                                  List<Long> taxtypeList,
                                                                                  List<Map<Long, Long>> taxproductList,
                                                                                  List<Map<Long, Long>> addressTypeList,
                                                                                  List<Map<Long, Long>> taxAptitudeList,
                                                                                  List<Map<Long, Long>> processList){

        // This takes two steps. First it matches tax code numbers, then it loads details for the
        // first matched number only. Any later numbers are ignored.
        TaxResult<List<String>> taxCodeNumberListResult = getTaxCodeAndRateByCondition(orgid, country, taxationsys,
                ttctag, activityStartDate, taxtypeList, taxproductList, addressTypeList, taxAptitudeList, processList);

        // The first check only tests the result for null. The second needs a non-null, non-empty
        // list before get(0).
        if(ObjectUtils.isNotEmpty(taxCodeNumberListResult) && ObjectUtils.isNotEmpty(taxCodeNumberListResult.getData())){
            TaxResult<List<TaxcodeDetailDto>> taxResult = TaxcCombineBusinessDataBusiness.loadMatchTaxCodeDetailByTaxcCodeNumber(taxCodeNumberListResult.getData().get(0));
            return taxResult;
        }

        // A missing result or no matched code gives null, not an empty TaxResult, so callers must
        // check for null.
        return null;
    }

}
