/*
 * Reads tax system records (bd_taxationsys), and every query starts from the enable = "1" filter
 * built by buildQfilter. The id and number loaders add their own condition only for a non-null or
 * non-empty argument, so a missing argument widens the query to every enabled record instead of
 * matching nothing. The validity loaders also require the active date to have passed and the
 * expiry date to be unset or not yet reached. queryValidTaxareaIds goes from a tax system to its
 * country, then to the tax area groups of that country.
 */
package kd.taxc.bdtaxr.business.bd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bastax.taxarea.TaxcAreaDataServiceHelper;
import kd.taxc.bdtaxr.common.utils.metadata.MetadataUtil;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @Description 基础税系数据
 */
public class TaxAtionsysDataLoadBusiness {

    /**
     * With a null id the filter is only enable = "1", so loadSingle runs against every enabled
     * row.
     */
    public static DynamicObject loadSingleById(Long id){
        QFilter qFilter = buildQfilter();
        if (id!=null) {
            qFilter = qFilter.and("id","=",id);
        }
        // 字段
        return BusinessDataServiceHelper.loadSingle("bd_taxationsys",MetadataUtil.getAllFieldString("bd_taxationsys"), new QFilter[]{qFilter});
    }

    public static List<DynamicObject> loadByIds(List<Long> ids) {
        QFilter qFilter = buildQfilter();
        if (CollectionUtils.isNotEmpty(ids)){
            qFilter = qFilter.and("id","in",ids);
        }
        // 字段
        DynamicObject[]  load = BusinessDataServiceHelper.load("bd_taxationsys", MetadataUtil.getAllFieldString("bd_taxationsys"), new QFilter[]{qFilter});

        // Copying into a new ArrayList gives callers a resizable list, unlike the fixed-size view
        // that Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(load));
    }

    public static List<DynamicObject> loadByNumbers(List<String> numbers) {
        QFilter qFilter = buildQfilter();
        if (CollectionUtils.isNotEmpty(numbers)){
            qFilter = qFilter.and("number","in",numbers);
        }
        // 字段
        DynamicObject[] load = BusinessDataServiceHelper.load("bd_taxationsys", MetadataUtil.getAllFieldString("bd_taxationsys"), new QFilter[]{qFilter});

        return new ArrayList<>(Arrays.asList(load));
    }

    public static DynamicObject loadSingleByNumber(String numbers) {
        QFilter qFilter = buildQfilter();
        if (StringUtils.isNotEmpty(numbers)){
            qFilter = qFilter.and("number", "=", numbers);
        }

        //字段
        return BusinessDataServiceHelper.loadSingle("bd_taxationsys", MetadataUtil.getAllFieldString("bd_taxationsys"), new QFilter[]{qFilter});
    }

    /**
     * 基础税系数据（有效的）
     */
    public static List<DynamicObject> loadValidTaxationsysData(){
        Date date = new Date();
        // Both dates compare against the single Date taken above. A record is valid when
        // activedate <= now and expdate is either >= now or null, so one activated last month with
        // no expdate qualifies.
        QFilter qFilter = buildQfilter().and("activedate", "<=", date).and(new QFilter("expdate", ">=", date).or("expdate", "is null", null));
        DynamicObject[] objs = BusinessDataServiceHelper.load("bd_taxationsys", "id,number,name,status,creator,modifier,enable,createtime,modifytime,masterid,activedate,expdate,countryid,issystem", new QFilter[]{qFilter});
        List<DynamicObject> list = new ArrayList<>(10);
        // Guarding against null keeps the result a non-null list, possibly empty.
        if(objs != null ){
            list.addAll(Arrays.asList(objs));
        }
        return list;
    }

    /**
     * 获取有效期内的税系ID集合
     */
    public static List<Long> loadValidTaxationsys(){
        List<DynamicObject> list = loadValidTaxationsysData();
        if(list != null && list.size() > 0){
            return list.stream().map(o -> o.getLong("id")).collect(Collectors.toList());
        }
        // Collections.EMPTY_LIST is immutable, so callers cannot add to the result when no tax
        // system is valid; the other branch returns the list built by Collectors.toList.
        return Collections.EMPTY_LIST;
    }

    public static List<Long> queryValidTaxareaIds(Long taxsysId){
        DynamicObject taxsysDyn = loadSingleById(taxsysId);
        // Requires the tax system to load and to carry a country; otherwise this chain of calls
        // throws.
        Long countryId = taxsysDyn.getDynamicObject("countryid").getLong("id");
        TaxResult<List<DynamicObject>> listTaxResult = TaxcAreaDataServiceHelper.loadTaxcAreaByCountryId(countryId);
        if (listTaxResult==null || CollectionUtils.isEmpty(listTaxResult.getData())){
            return Collections.emptyList();
        }
        // Each tax area is mapped to its group id with no de-duplication, so ids repeat when
        // several areas share a group.
        return listTaxResult.getData().stream().map(o -> o.getLong("group.id")).collect(Collectors.toList());
    }

    /**
     * 构建条件
     */
    private static QFilter buildQfilter() {
        QFilter qFilter = new QFilter("enable","=","1");
        return qFilter;
    }
}
