/*
 * Wraps DispatchServiceHelper.invokeBizService calls to remote business services, chosen by cloud
 * id, app id, service name and method name, and turns each raw reply into a TaxResult. Most
 * wrappers expect a Map reply with "code", "message", "success" and "data" keys and copy the first
 * three across. They then either convert list data into instances of a caller-given class through
 * a fastjson round trip, or treat the data as record ids and load them as DynamicObjects or a
 * DataSet through the TaxcData*Business loaders. The remaining wrappers store the raw reply as
 * successful data whenever it is non-null, and getResultData unwraps a result for callers. The
 * only shared state is a static logger.
 */
package kd.taxc.bdtaxr.common.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.business.TaxcDataDataSetBusiness;
import kd.taxc.bdtaxr.business.TaxcDataLoadBusiness;
import kd.taxc.bdtaxr.business.TaxcDataQueryBusiness;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.errorcode.TaxcErrorCode;

/**
 * @ClassName ServiceInvokeUtils
 * @Description 服务调用工具类
 */
public class ServiceInvokeUtils {

    /**
     * Used only by getResultData to record failed results.
     */
    private static kd.bos.logging.Log logger = LogFactory.getLog(ServiceInvokeUtils.class);

    /**
     * Calls the bastax app in the bamp cloud. The reply is cast straight to Map, so a reply of any
     * other type fails here with ClassCastException; a null reply yields an empty TaxResult.
     */
    public static <T> TaxResult<T> invokeBampService(Class<?> cls, String serviceName, String methodName, Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("bamp", "bastax", serviceName, methodName, params);
        return createTaxResult(cls, result);
    }

    /**
     * 调用bamp
     * @param entityName
     * @param serviceName
     * @param methodName
     * @param params
     * @return
     */
    public static <T> TaxResult<T> invokeBampServiceWithObj(String entityName, String serviceName, String methodName, Object... params) {
        // The reply's data is read as one record id or a list of ids, and each is loaded with
        // every field of entityName.
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("bamp", "bastax", serviceName, methodName, params);
        return trasformData(result, entityName);
    }

    /**
     * 调用tctb
     * @param cls
     * @param serviceName
     * @param methodName
     * @param params
     * @return
     */
    public static <T> TaxResult<T> invokeTaxcTctbService(Class<?> cls, String serviceName, String methodName, Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tctb", serviceName, methodName, params);
        return createTaxResult(cls, result);
    }

    /**
     * 调用tctb
     * @param entityName
     * @param selectFields
     * @param serviceName
     * @param methodName
     * @param params
     * @return
     */
    public static <T> TaxResult<T> invokeTaxcTctbServiceWithObj(String entityName, String selectFields, String serviceName, String methodName, Object... params) {
        Map<String, Object> result = null;
        // Unlike the other wrappers, this one does not cast the reply blindly but branches on its
        // runtime type.
        Object obj = DispatchServiceHelper.invokeBizService("taxc", "tctb", serviceName, methodName, params);
        if (obj instanceof Map) {
            result = (Map<String, Object>) obj;
            return trasformData(result, entityName, selectFields);
        } else if (obj instanceof List) {
            // A bare list reply is taken as Long ids. Code, message and success are left at
            // TaxResult's defaults because the reply carries none of them.
            List<Long> result1 = (List<Long>) obj;
            return trasformData(result1, entityName, selectFields);
        }else if(obj==null){
            // A null reply gives a TaxResult with no fields set and no data.
            return new TaxResult<T>();
        } else {
            // Any other reply type, for example a String, ends the call with this exception.
            throw new KDBizException("trasformData erro:" + "return type is not support");
        }
    }

    /**
     * 调用tctb
     * @param cls
     * @param serviceName
     * @param methodName
     * @param params
     * @return
     */
    public static <T> TaxResult<T> invokeTaxcTctbServiceWithData(Class<?> cls, String serviceName, String methodName, Object... params) {
        // The Map is not unpacked: buildTaxResult stores the whole reply map as data and marks it
        // successful whenever it is non-null, whatever the reply's own "success" says.
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tctb", serviceName, methodName, params);
        return buildTaxResult(cls, result);
    }


    /**
     * 调用tpo
     * @param cls
     * @param serviceName
     * @param methodName
     * @param params
     * @return
     */
    public static <T> TaxResult<T> invokeTaxcTpoService(Class<?> cls, String serviceName, String methodName, Object... params) {
        // Same conversion as invokeBampService, aimed at the tpo app.
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tpo", serviceName, methodName, params);
        return createTaxResult(cls, result);
    }

    /**
     * 调用tpo
     * @param entityName
     * @param serviceName
     * @param methodName
     * @param params
     * @return
     */
    public static <T> TaxResult<T> invokeTaxcTpoServiceWithObj(String entityName, String serviceName, String methodName, Object... params) {
        // Same loading as invokeBampServiceWithObj, aimed at the tpo app: ids are loaded with all
        // fields of entityName.
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tpo", serviceName, methodName, params);
        return trasformData(result, entityName);
    }

    /**
     * 调用tpo
     * @param cls
     * @param serviceName
     * @param methodName
     * @param params
     * @return
     */
    public static <T> TaxResult<T> invokeTaxcTpoCalculateService(Class<?> cls, String serviceName, String methodName, Object... params) {
        // Behaves the same as invokeTaxcTpoService; the two differ only in name.
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tpo", serviceName, methodName, params);
        return createTaxResult(cls, result);
    }


    /**
     * 调用服务tcret
     *
     * @param serviceName
     * @param methodName
     * @param params
     * @return
     */
    public static <T> TaxResult<T> invokeTaxcTcretService(String serviceName, String methodName, Object... params) {
        // This overload expects the remote service to return a TaxResult itself. The reply is cast
        // without any conversion, so the element type of its data is unchecked against T.
        TaxResult taxResult = (TaxResult) DispatchServiceHelper.invokeBizService("taxc", "tcret", serviceName, methodName, params);
        return taxResult;
    }
    /**
     * 调用tcret
     * @param cls
     * @param serviceName
     * @param methodName
     * @param params
     * @return
     */
    public static <T> TaxResult<T> invokeTaxcTcretService(Class<?> cls, String serviceName, String methodName, Object... params) {
        // This overload expects a Map reply instead and converts list data into cls.
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tcret", serviceName, methodName, params);
        return createTaxResult(cls, result);
    }

    /**
     * Loads only selectFields of entityName for the returned ids.
     */
    public static <T> TaxResult<T> invokeTaxcTccitServiceWithObj(String entityName, String selectFields, String serviceName, String methodName, Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tccit", serviceName, methodName, params);
        return trasformData(result, entityName, selectFields);
    }



    /**
     * The caller supplies cloud and appId, so this can reach any app that replies with the Map
     * shape.
     */
    public static <T> TaxResult<T> invokeTtcCalculateService(Class<?> cls,String cloud,String appId, String serviceName, String methodName, Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService(cloud, appId, serviceName, methodName, params);
        return createTaxResult(cls, result);
    }

    public static <T> TaxResult<T> invokeTtcService(Class<?> cls,String serviceName, String methodName, Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "ttc", serviceName, methodName, params);
        return createTaxResult(cls, result);
    }


    /**
     * Overload of the tpo object call that restricts loading to selectFields.
     */
    public static <T> TaxResult<T> invokeTaxcTpoServiceWithObj(String entityName, String selectFields, String serviceName, String methodName, Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tpo", serviceName, methodName, params);
        return trasformData(result, entityName, selectFields);
    }
    /**
     * orderBy sits before the varargs, so it is never forwarded to the remote service. It only
     * affects the local loading of list data.
     */
    public static <T> TaxResult<T> invokeTaxcTpoServiceWithObjQuery(String entityName, String selectFields, String serviceName, String methodName, String orderBy,Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tpo", serviceName, methodName, params);
        return trasformDataQuery(result, entityName, selectFields,orderBy);
    }


    /**
     * Same as the tpo query variant, aimed at the tctsa app.
     */
    public static <T> TaxResult<T> invokeTaxcTctsaServiceWithObjQuery(String entityName, String selectFields, String serviceName, String methodName, String orderBy,Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tctsa", serviceName, methodName, params);
        return trasformDataQuery(result, entityName, selectFields,orderBy);
    }
    /**
     * Returns the loaded records as a DataSet instead of DynamicObjects.
     */
    public static <T> TaxResult<T> invokeTaxcTctsaServiceWithObjDataset(String entityName, String selectFields, String serviceName, String methodName,Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tctsa", serviceName, methodName, params);
        return trasformDataDataset(result, entityName, selectFields);
    }

    /**
     * DataSet variant aimed at the tctb app.
     */
    public static <T> TaxResult<T> invokeTaxcTctbServiceWithObjDataset(String entityName, String selectFields, String serviceName, String methodName,Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tctb", serviceName, methodName, params);
        return trasformDataDataset(result, entityName, selectFields);
    }

    /**
     * Loads only selectFields of entityName from the ids returned by the tdm app.
     */
    public static <T> TaxResult<T> invokeTaxcTdmServiceWithObj(String entityName, String selectFields, String serviceName, String methodName, Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tdm", serviceName, methodName, params);
        return trasformData(result, entityName, selectFields);
    }

    public static <T> TaxResult<T> invokeTaxcTdmService(Class<?> cls, String serviceName, String methodName, Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tdm", serviceName, methodName, params);
        return createTaxResult(cls, result);
    }

    /**
     * The reply from the totf app is expected as a Map and converted by createTaxResult.
     */
    public static <T> TaxResult<T> invokeTaxcTotfService(Class<?> cls, String serviceName, String methodName, Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "totf", serviceName, methodName, params);
        return createTaxResult(cls, result);
    }
    /**
     * Same Map conversion, aimed at the tctrc app.
     */
    public static <T> TaxResult<T> invokeTaxTctrcService(Class<?> cls, String serviceName, String methodName, Object... params) {
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tctrc", serviceName, methodName, params);
        return createTaxResult(cls, result);
    }

    /**
     * Unlike trasformData, this method has no empty-list shortcut, so an empty id list is still
     * passed to TaxcDataQueryBusiness.load.
     */
    private static <T> TaxResult<T> trasformDataQuery(Map<String, Object> data, String entityName, String selectFields,String orderBy) {
        TaxResult<T> result = new TaxResult<>();
        if (data != null) {
            result.setCode(String.valueOf(data.get("code")));
            result.setMessage(String.valueOf(data.get("message")));
            // A missing "success" key gives null here. A missing "code" or "message" becomes the
            // string "null" through String.valueOf: {"success":true,"data":[1]} yields code
            // "null".
            result.setSuccess((Boolean) data.get("success"));
            if (data.get("data") instanceof List) {
                List<DynamicObject> objs = TaxcDataQueryBusiness.load((List<Object>) data.get("data"), entityName, selectFields,orderBy);
                result.setData((T) objs);
            } else {
                // Non-list data must be a Long: an Integer id throws ClassCastException, and a
                // missing key passes null to loadSingle. orderBy is ignored for a single record.
                DynamicObject obj = TaxcDataQueryBusiness.loadSingle((Long) data.get("data"), entityName, selectFields);
                result.setData((T) obj);
            }

        }
        return result;
    }

    private static <T> TaxResult<T> trasformDataDataset(Map<String, Object> data, String entityName, String selectFields) {
        TaxResult<T> result = new TaxResult<>();
        if (data != null) {
            result.setCode(String.valueOf(data.get("code")));
            result.setMessage(String.valueOf(data.get("message")));
            result.setSuccess((Boolean) data.get("success"));
            // Data is cast to List without a type check, so a single-id reply throws
            // ClassCastException here.
            DataSet objs = TaxcDataDataSetBusiness.load((List<Object>) data.get("data"), entityName, selectFields);
            result.setData((T) objs);
        }
        return result;
    }

    private static <T> TaxResult<T> trasformData(Map<String, Object> data, String entityName) {
        TaxResult<T> result = new TaxResult<>();
        if (data != null) {
            result.setCode(String.valueOf(data.get("code")));
            result.setMessage(String.valueOf(data.get("message")));
            result.setSuccess((Boolean) data.get("success"));
            if (data.get("data") instanceof List) {
                List<Object> ids = (List<Object>) data.get("data");
                // An empty or null id list skips the loader and stores Collections.EMPTY_LIST,
                // which is shared and immutable, so callers must not add to it.
                if (!CollectionUtils.isEmpty(ids)) {
                    List<DynamicObject> objs = TaxcDataLoadBusiness.load(ids, entityName);
                    result.setData((T) objs);
                } else {
                    result.setData((T) Collections.EMPTY_LIST);
                }
            } else {
                // Non-list data must be a Long id or null; any other number type fails the cast.
                DynamicObject obj = TaxcDataLoadBusiness.loadSingle((Long) data.get("data"), entityName);
                result.setData((T) obj);
            }

        }
        return result;
    }

    /**
     * Same flow as the two-argument trasformData, but each record is loaded with only
     * selectFields.
     */
    private static <T> TaxResult<T> trasformData(Map<String, Object> data, String entityName, String selectFields) {
        TaxResult<T> result = new TaxResult<>();
        if (data != null) {
            result.setCode(String.valueOf(data.get("code")));
            result.setMessage(String.valueOf(data.get("message")));
            result.setSuccess((Boolean) data.get("success"));
            if (data.get("data") instanceof List) {
                List<Object> ids = (List<Object>) data.get("data");
                if (!CollectionUtils.isEmpty(ids)) {
                    // Re-reads the same "data" entry that ids already holds, so ids and this
                    // argument are the same list.
                    List<DynamicObject> objs = TaxcDataLoadBusiness.load((List<Object>) data.get("data"), entityName, selectFields);
                    result.setData((T) objs);
                } else {
                    result.setData((T) Collections.EMPTY_LIST);
                }
            } else {
                DynamicObject obj = TaxcDataLoadBusiness.loadSingle((Long) data.get("data"), entityName, selectFields);
                result.setData((T) obj);
            }

        }
        return result;
    }

    /**
     * Handles a reply that is a bare List of ids. Code, message and success stay unset because
     * such a reply carries no status.
     */
    private static <T> TaxResult<T> trasformData(List<Long> ids, String entityName, String selectFields) {
        TaxResult<T> result = new TaxResult<>();
        if (!CollectionUtils.isEmpty(ids)) {
            List<DynamicObject> objs = TaxcDataLoadBusiness.load(ids, entityName, selectFields);
            result.setData((T) objs);
        } else {
            result.setData((T) Collections.EMPTY_LIST);
        }
        return result;
    }

    /**
     * A null map returns an empty TaxResult. Non-list data is stored as is and cls is ignored.
     * List data is converted element by element, so a list of maps such as [{"id":1}] becomes a
     * List of cls beans whose matching properties are filled.
     */
    public static <T> TaxResult<T> createTaxResult(Class<?> cls, Map<String, Object> data) {
        TaxResult<T> result = new TaxResult<>();
        if (data != null) {
            result.setCode(String.valueOf(data.get("code")));
            result.setMessage(String.valueOf(data.get("message")));
            result.setSuccess((Boolean) data.get("success"));
            if (data.get("data") instanceof List) {
                // The JSON string round trip lets fastjson rebuild each element as cls whatever
                // its incoming type, such as a Map or another bean. Properties are matched by
                // name.
                JSONArray jsonArray = JSONObject.parseArray(JSONObject.toJSONString(data.get("data")));
                List<?> list = jsonArray.toJavaList(cls);
                result.setData((T) list);
            } else {
                result.setData((T) data.get("data"));
            }
        }
        return result;
    }

    /**
     * cls is never read. Any non-null data is marked successful with the TAXC_SUCCESS_CODE code
     * and message, while null data leaves every field unset.
     */
    public static <T> TaxResult<T> buildTaxResult(Class<?> cls, Object data) {
        TaxResult<T> result = new TaxResult<>();
        if (data != null) {
            result.setCode(TaxcErrorCode.TAXC_SUCCESS_CODE.getCode());
            result.setMessage(TaxcErrorCode.TAXC_SUCCESS_CODE.getMessage());
            result.setSuccess(Boolean.TRUE);
            result.setData((T) data);
        }
        return result;
    }

    /**
     * Copies each argument verbatim with no checks; cls is never read.
     */
    public static <T> TaxResult<T> buildTaxResult(Class<?> cls,Boolean success,String code,String message, Object data) {
        TaxResult<T> result = new TaxResult<>();
        result.setCode(code);
        result.setMessage(message);
        result.setSuccess(success);
        result.setData((T) data);
        return result;
    }

    /**
     * Stores whatever the chosen cloud and app return as successful data, with no check of its
     * type.
     */
    public static <T> TaxResult<T> invokeTaxcTcvvtTrasStaffDeclareService(Class<?> cls, String cloud, String appId, String serviceName, String methodName, Object... params) {
        Object data = DispatchServiceHelper.invokeBizService(cloud, appId, serviceName, methodName, params);
        return buildTaxResult(null,data);
}



    /**
     * The raw reply from the tsate app is wrapped as successful data, and cls is unused.
     */
    public static <T> TaxResult<T> invokeTaxcTsateService(Class<?> cls,String serviceName, String methodName, Object... params) {
        Object data = DispatchServiceHelper.invokeBizService("taxc", "tsate", serviceName, methodName, params);
        return buildTaxResult(null, data);
}

    /**
     * result must be non-null because isSuccess is called on it. A failed result returns null
     * after logging its code and message, so callers cannot tell a failure from a successful null
     * data value.
     */
    public static <T> T getResultData(TaxResult result){
        if(result.isSuccess()){
            return (T )result.getData();
        }else{
            logger.error("接口调用失败：code:{},message:{}",result.getCode(),result.getMessage());
            return null;
        }
    }
}
