/*
 * Resolves the extension values that tax codes point to. Each public method fetches tax codes by
 * number through TaxcCodeDataServiceHelper. It then reads the entryentity1 rows that name a data
 * source and have value type "0", groups their value ids by the source's number, and asks
 * TaxcDataLoadBusiness to load each group. The first method returns the loaded objects as one flat
 * list. The second builds, per tax code number, TaxcodeDetailDto rows linked to loaded tax rate or
 * minimum tax objects, and the third does the same for a single code but keeps only rows that
 * matched a loaded object.
 */
package kd.taxc.bdtaxr.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.dto.taxCodeCaculate.TaxcodeDetailDto;
import kd.taxc.bdtaxr.common.helper.bastax.taxccode.TaxcCodeDataServiceHelper;
import kd.taxc.bdtaxr.common.utils.ServiceInvokeUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 扩展模型税组业务数据
 *
 */
public class TaxcCombineBusinessDataBusiness {
    /**
     * Returns the loaded objects of all requested tax codes in one list. TaxcDataLoadBusiness.load
     * is called once per tax code and source, not once per source overall. A null or empty lookup
     * result leaves the list empty.
     */
    public static TaxResult<List<DynamicObject>> loadExtentByTaxcCodeNumbers(List<String> numbers) {
        TaxResult<List<DynamicObject>> taxcCodeResult = TaxcCodeDataServiceHelper.loadTaxcCodeByNumbers(numbers);
        List<DynamicObject> objs = new ArrayList<>();
        // 按数据来源编码分别收集对应的结果id
        if (taxcCodeResult != null && CollectionUtils.isNotEmpty(taxcCodeResult.getData())) {
            // Builds one map per tax code, from source number to value ids. For example, rows
            // (bd_taxrate, "101"), (bd_taxrate, "") and (bd_minimumtax, "7") give
            // {bd_taxrate=[101, 0], bd_minimumtax=[7]}. Tax codes with an empty entryentity1 are
            // dropped before mapping.
            List<Map<String, List<Object>>> collect = taxcCodeResult.getData().stream()
                    .filter(o -> CollectionUtils.isNotEmpty(o.getDynamicObjectCollection("entryentity1")))
                    .map(f -> f.getDynamicObjectCollection("entryentity1").stream()
                            .filter(d -> d.get("valuesource") != null && StringUtils.equals(d.getString("valuetype"), "0"))
                            .collect(Collectors.toMap(s -> s.getDynamicObject("valuesource").getString("number")
                                    , s -> {
                                        List<Object> list = new ArrayList<>();
                                        // An empty valueid becomes 0L instead of being passed to
                                        // getLong, so every kept row adds exactly one id.
                                        Long valueId = StringUtils.isEmpty(s.getString("valueid")) ? 0L : s.getLong("valueid");
                                        list.add(valueId);
                                        return list;
                                    }
                                    , (value1, value2) -> {
                                        // Runs when a second row has the same source number: the
                                        // first list is extended in place and kept, so ids stay in
                                        // row order.
                                        value1.addAll(value2);
                                        return value1;
                                    })))
                    .collect(Collectors.toList());

            if (CollectionUtils.isNotEmpty(collect)) {
                // 根据数据类型加载对应的类型结果id
                collect.stream().forEach(o -> {
                    for (Map.Entry<String, List<Object>> entry : o.entrySet()) {
                        // Loads one source's ids, passing the source number as the type to load.
                        objs.addAll(TaxcDataLoadBusiness.load(entry.getValue(), entry.getKey()));
                    }
                });
            }
        }
        return ServiceInvokeUtils.buildTaxResult(DynamicObject.class, objs);
    }

    /**
     * Works in three passes over the same tax codes. First it collects value ids per code and
     * source. Next it loads them and caches the tax rate and minimum tax objects by id. Last it
     * turns each row into a TaxcodeDetailDto listed under its tax code number. Objects from any
     * other source are loaded but never reach the result.
     */
    public static TaxResult<Map<String, List<TaxcodeDetailDto>>> loadExtentByTaxcCodeNumbersGroupByTaxCode(List<String> numbers) {
        TaxResult<List<DynamicObject>> taxcCodeResult = TaxcCodeDataServiceHelper.loadTaxcCodeByNumbers(numbers);
        // Maps a tax code number to the cached objects its rows refer to. It is filled by the
        // second pass and read by the third.
        Map<String, List<DynamicObject>> resultTaxcodeDetailDtoMap = new HashMap<>(16);
        Map<String, List<TaxcodeDetailDto>> resultMap = new HashMap<>(16);
        if (taxcCodeResult != null && CollectionUtils.isNotEmpty(taxcCodeResult.getData())) {
            // Maps a tax code number to (source number to value ids). If two tax codes share a
            // number, only the one read last is kept, because put replaces the earlier value.
            Map<String, Map<String, List<Object>>> taxcodeDetailMap = new HashMap<>(16);
            taxcCodeResult.getData().stream()
                    .filter(o -> CollectionUtils.isNotEmpty(o.getDynamicObjectCollection("entryentity1")))
                    .forEach(f -> {
                        // Same grouping and empty-valueid handling as in the first method, done
                        // here per tax code so the result can be stored under the code's number.
                        Map<String, List<Object>> collect = f.getDynamicObjectCollection("entryentity1").stream()
                                .filter(d -> d.get("valuesource") != null && StringUtils.equals(d.getString("valuetype"), "0"))
                                // 数据来源编码为key, 对应的结果集id为value
                                .collect(Collectors.toMap(s -> s.getDynamicObject("valuesource").getString("number")
                                        , s -> {
                                            List<Object> list = new ArrayList<>();
                                            Long valueId = StringUtils.isEmpty(s.getString("valueid")) ? 0L : s.getLong("valueid");
                                            list.add(valueId);
                                            return list;
                                        }
                                        , (value1, value2) -> {
                                            value1.addAll(value2);
                                            return value1;
                                        }));
                        // 税码编码为key, 明细信息为value
                        taxcodeDetailMap.put(f.getString("number"), collect);
                    });
            // 查询税率中符合规则的数据并且缓存起来
            Map<String, DynamicObject> queryRateDataMap = new HashMap<>(12);
            // 查询最低税负率中符合规则的数据并且缓存起来
            Map<String, DynamicObject> queryMinTaxDataMap = new HashMap<>(12);
            // 查询详细数据
            if (ObjectUtils.isNotEmpty(taxcodeDetailMap)) {
                taxcodeDetailMap.entrySet().forEach(entry -> {
                    if (ObjectUtils.isNotEmpty(entry.getValue())) {
                        // Maps a source number to a list that holds that source's id list. The
                        // inner map's keys are already unique, so each entry here holds a single
                        // list.
                        Map<String, List<Object>> queryMap = new HashMap<>(16);
                        // 组装查询Id
                        entry.getValue().entrySet().stream().forEach(o -> {
                            if (ObjectUtils.isNotEmpty(o.getKey())) {
                                if (!queryMap.containsKey(o.getKey())) {
                                    queryMap.put(o.getKey(), new ArrayList<>());
                                }
                                queryMap.get(o.getKey()).add(o.getValue());
                            }
                        });
                        //查询明细数据
                        if (ObjectUtils.isNotEmpty(queryMap)) {
                            queryMap.entrySet().stream().forEach(o -> {
                                // 最终查询条件
                                List<Object> list = new ArrayList<>(12);
                                // Flattens the nested lists into one id list and skips empty ones.
                                // For example, [[101, 0]] becomes [101, 0].
                                if (ObjectUtils.isNotEmpty(o.getValue())) {
                                    o.getValue().forEach(k -> {
                                        if (ObjectUtils.isNotEmpty(k)) {
                                            ((List<Object>) k).stream().forEach(s -> {
                                                list.add(s);
                                            });
                                        }
                                    });
                                }
                                // One load per tax code and source, so an id used by several tax
                                // codes is loaded again for each of them.
                                List<DynamicObject> dynamicObjects = TaxcDataLoadBusiness.load(list, o.getKey());

                                // 缓存数据 因为每个id 保存的有明细数据 所以需要缓存到map中
                                if (ObjectUtils.isNotEmpty(dynamicObjects)) {
                                    dynamicObjects.stream().forEach(obj -> {
                                        // Only tax rate and minimum tax objects are cached, keyed
                                        // by their id as a string. A later object with the same id
                                        // replaces the earlier one, and both caches are shared
                                        // across all tax codes.
                                        if ("bd_taxrate".equals(o.getKey())) {
                                            queryRateDataMap.put(obj.getString("id"), obj);
                                        }
                                        if ("bd_minimumtax".equals(o.getKey())) {
                                            queryMinTaxDataMap.put(obj.getString("id"), obj);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }


            // 组装对应关系
            // 分两层 第一层是税码 第二层是id
            if (ObjectUtils.isNotEmpty(taxcodeDetailMap)) {
                taxcodeDetailMap.entrySet().forEach(entry -> {
                    String mapkey = entry.getKey();
                    if (ObjectUtils.isNotEmpty(entry.getValue())) {
                        entry.getValue().entrySet().stream().forEach(o -> {
                            // Every tax code with at least one collected source gets a list, even
                            // if none of its ids is cached.
                            if (!resultTaxcodeDetailDtoMap.containsKey(mapkey)) {
                                resultTaxcodeDetailDtoMap.put(mapkey, new ArrayList<>());
                            }
                            // 查询并且组装对应的最终结果
                            if (ObjectUtils.isNotEmpty(o.getValue())) {
                                if ("bd_taxrate".equals(o.getKey())) {
                                    o.getValue().stream().forEach(m -> {
                                        // Cache keys are id strings, so each Long id is converted
                                        // with toString before the lookup. Ids with no cached
                                        // object add nothing.
                                        if (ObjectUtils.isNotEmpty(queryRateDataMap.get(m.toString()))) {
                                            resultTaxcodeDetailDtoMap.get(mapkey).add(queryRateDataMap.get(m.toString()));
                                        }
                                    });
                                }

                                if ("bd_minimumtax".equals(o.getKey())) {
                                    o.getValue().stream().forEach(m -> {
                                        if (ObjectUtils.isNotEmpty(queryMinTaxDataMap.get(m.toString()))) {
                                            resultTaxcodeDetailDtoMap.get(mapkey).add(queryMinTaxDataMap.get(m.toString()));
                                        }
                                    });
                                }
                            }
                        });

                    }
                });
            }

            // 先按照taxCode进行分组,结果为Map<String,List<TaxcodeDetailDto>>,key为taxCode的number
            taxcCodeResult.getData().stream()
                    .filter(o -> CollectionUtils.isNotEmpty(o.getDynamicObjectCollection("entryentity1")))
                    .forEach(f -> {
                        // The third pass walks the raw rows again rather than the collected maps,
                        // so the DTO order follows entryentity1.
                        Long taxCodeId = f.getLong("id");
                        String taxCodeNumber = f.getString("number");
                        String taxCodeName = f.getString("name");
                        DynamicObjectCollection dynamicObjectCollection = f.getDynamicObjectCollection("entryentity1");
                        for (DynamicObject row : dynamicObjectCollection) {
                            // Skips only rows that have no source and value type "0". Other rows
                            // without a source were never loaded. They get a result object only if
                            // their valueid equals the id of an object cached for the same tax
                            // code number.
                            if (row.get("valuesource") != null || !StringUtils.equals(row.getString("valuetype"), "0")) {
                                TaxcodeDetailDto taxcodeDetailDto = new TaxcodeDetailDto(
                                        taxCodeId, taxCodeNumber, taxCodeName, row.getLong("result.id"),
                                        row.getString("valuesource.id"), row.getString("valueid"),
                                        row.getString("valuenumber"));
                                // The row's own name is the default result name. It is an empty
                                // string when the row type has no name property, and a matched
                                // object below overrides it.
                                taxcodeDetailDto.setResultName(row.getDataEntityType().getProperties().containsKey("name") ? row.getString("name") : "");

                                // 匹配的结果
                                List<DynamicObject> dynamicObjects = resultTaxcodeDetailDtoMap.get(taxCodeNumber);
                                if (ObjectUtils.isNotEmpty(dynamicObjects)) {
                                    for (DynamicObject dynamicObject : dynamicObjects) {
                                        // Compares the object's id string with the raw valueid
                                        // text. The loop does not stop at a match, so if two
                                        // listed objects share the id, the last one sets the
                                        // result.
                                        if (dynamicObject.getString("id").equals(row.getString("valueid"))) {
                                            taxcodeDetailDto.setResultObject(dynamicObject);
                                            taxcodeDetailDto.setResultName(dynamicObject.getDataEntityType().getProperties().containsKey("name") ? dynamicObject.getString("name") : "");
                                            // The tax rate type id is read only for objects whose
                                            // entity type is bd_taxrate, with case ignored, and is
                                            // 0 otherwise.
                                            taxcodeDetailDto.setTaxrateType(StringUtils.equalsIgnoreCase("bd_taxrate", dynamicObject.getDataEntityType().getName()) ? dynamicObject.getLong("taxratetype.id") : 0L);
                                        }
                                    }
                                }
                                // DTOs keep row order within each tax code number. A number whose
                                // rows are all skipped gets no entry.
                                if (!resultMap.containsKey(taxCodeNumber)) {
                                    resultMap.put(taxCodeNumber, new ArrayList<TaxcodeDetailDto>());
                                }
                                resultMap.get(taxCodeNumber).add(taxcodeDetailDto);
                            }
                        }
                    });
        }
        return ServiceInvokeUtils.buildTaxResult(Map.class, resultMap);
    }

    /**
     * 根据税码编码获取税码公式，并进行匹配拼装，进行对应的值的关联
     *
     * @param number 税码编码
     */
    public static TaxResult<List<TaxcodeDetailDto>> loadMatchTaxCodeDetailByTaxcCodeNumber(String number) {
        // Unlike the grouped variant, this method keeps only rows whose valueid equals the id of a
        // loaded object of any source.
        List<TaxcodeDetailDto> resultList = new ArrayList<>();
        // 获取提取规则信息
        TaxResult<List<DynamicObject>> taxcCodeResult = TaxcCodeDataServiceHelper.loadTaxcCodeByNumbers(Collections.singletonList(number));
        // Holds the loaded objects of all sources together, as in the first method, with no
        // separation by source.
        List<DynamicObject> taxCodeDetailTypeObjectList = new ArrayList<>();
        // 按数据来源编码分别收集对应的结果id
        if (taxcCodeResult != null && CollectionUtils.isNotEmpty(taxcCodeResult.getData())) {
            // Same grouping as in the first method: source number to value ids, with an empty
            // valueid read as 0L.
            List<Map<String, List<Object>>> collect = taxcCodeResult.getData().stream()
                    .filter(o -> CollectionUtils.isNotEmpty(o.getDynamicObjectCollection("entryentity1")))
                    .map(f -> f.getDynamicObjectCollection("entryentity1").stream()
                            // 只处理有数据来源且取值类型为0的行
                            .filter(d -> d.get("valuesource") != null && StringUtils.equals(d.getString("valuetype"), "0"))
                            .collect(Collectors.toMap(s -> s.getDynamicObject("valuesource").getString("number")
                                    , s -> {
                                        List<Object> list = new ArrayList<>();
                                        Long valueId = StringUtils.isEmpty(s.getString("valueid")) ? 0L : s.getLong("valueid");
                                        list.add(valueId);
                                        return list;
                                    }
                                    , (value1, value2) -> {
                                        value1.addAll(value2);
                                        return value1;
                                    })))
                    .collect(Collectors.toList());

            if (CollectionUtils.isNotEmpty(collect)) {
                // 根据数据类型加载对应的类型结果id
                collect.stream().forEach(o -> {
                    for (Map.Entry<String, List<Object>> entry : o.entrySet()) {
                        // Each source's ids are loaded with the source number as the type, and the
                        // results are appended in map iteration order.
                        taxCodeDetailTypeObjectList.addAll(TaxcDataLoadBusiness.load(entry.getValue(), entry.getKey()));
                    }
                });
            }
            // 对加载到的结果，进行以下操作：
            List<DynamicObject> list = taxcCodeResult.getData();
            // When nothing was loaded, no rows are built and an empty list is returned.
            if (ObjectUtils.isNotEmpty(taxCodeDetailTypeObjectList)) {
                // 只按一个编码查询，取第一个即可
                DynamicObject taxCodeObject = list.get(0);
                // Only the first returned tax code is read. Any further codes returned for the
                // same number are ignored.
                Long taxCodeId = taxCodeObject.getLong("id");
                String taxCodeNumber = taxCodeObject.getString("number");
                String taxCodeName = taxCodeObject.getString("name");
                DynamicObjectCollection collection = taxCodeObject.getDynamicObjectCollection("entryentity1");
                // Every row is considered here, including rows with no source or another value
                // type. Each row is kept only if a loaded object matches it.
                for (DynamicObject row : collection) {
                    // 对每一行的数据进行基本设置
                    TaxcodeDetailDto taxcodeDetailDto = new TaxcodeDetailDto(taxCodeId, taxCodeNumber
                            , taxCodeName, row.getLong("result.id"), row.getString("valuesource.id")
                            , row.getString("valueid"), row.getString("valuenumber"));
                    // Records whether any loaded object matched this row. It decides below whether
                    // the DTO is returned.
                    boolean isExist = false;
                    for (DynamicObject dynamicObject : taxCodeDetailTypeObjectList) {
                        // Ids are compared as text with case ignored, unlike the exact comparison
                        // in the grouped variant.
                        if (StringUtils.equalsIgnoreCase(dynamicObject.getString("id"), row.getString("valueid"))) {
                            taxcodeDetailDto.setResultName(dynamicObject.getDataEntityType().getProperties().containsKey("name") ? dynamicObject.getString("name") : "");
                            taxcodeDetailDto.setResultObject(dynamicObject);
                            isExist = true;
                            // 如果是税率
                            taxcodeDetailDto.setTaxrateType(StringUtils.equalsIgnoreCase("bd_taxrate", dynamicObject.getDataEntityType().getName()) ? dynamicObject.getLong("taxratetype.id") : 0L);
                            // The first matching object wins. Later objects with the same id are
                            // not looked at.
                            break;
                        }
                    }
                    // Rows without a match are dropped, so the result can be shorter than
                    // entryentity1.
                    if (isExist) {
                        resultList.add(taxcodeDetailDto);
                    }
                }
            }
        }
        return ServiceInvokeUtils.buildTaxResult(List.class, resultList);
    }
}
