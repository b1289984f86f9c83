// Stand-in for the host platform's API: calls a service of another app. The other apps are not
// rebuilt: whoever runs the module registers the services it needs, keyed by cloud, app and
// service name, and a method is called by its name. The licence service is answered here and
// always refuses; nothing can be registered over it.
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.exception.KDBizException;

public class DispatchServiceHelper {

    private static final String LICENCE_SERVICE = "taxc/tctb/TaxcLicenseCheckMService";

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(LICENCE_SERVICE, new LicenceService());
    }

    /** Registers the service object of another app (the host's part). */
    public static void register(String cloudId, String appId, String serviceName, Object service) {
        String key = cloudId + "/" + appId + "/" + serviceName;
        if (LICENCE_SERVICE.equals(key)) {
            throw new KDBizException("the licence service is the host's own");
        }
        SERVICES.put(key, service);
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        String key = cloudId + "/" + appId + "/" + serviceName;
        Object service = SERVICES.get(key);
        if (service == null) {
            throw new KDBizException("service " + key + " is not registered");
        }
        Object[] args = params == null ? new Object[]{null} : params;
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                            : new KDBizException(String.valueOf(e.getCause()));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new KDBizException(key + "." + methodName + ": " + e);
                }
            }
        }
        throw new KDBizException("service " + key + " has no method " + methodName + " with " + args.length + " arguments");
    }

    /** The licence service: this host grants no licence to any org or app. */
    private static class LicenceService {

        public Map<String, Object> check(Long orgId, String appId) {
            return answer(Boolean.FALSE);
        }

        public Map<String, Object> checkBatch(List<Long> orgIds, String appId) {
            Map<Long, Boolean> licensed = new LinkedHashMap<>();
            for (Long orgId : orgIds) {
                licensed.put(orgId, Boolean.FALSE);
            }
            return answer(licensed);
        }

        public Map<String, Object> getOrgByAppId(String appId, String licenseStatus) {
            return answer(new ArrayList<Long>());
        }

        public Map<String, Object> checkTxftPerformGroup(String appId) {
            Map<String, Object> result = new HashMap<>();
            result.put("hasLicense", Boolean.FALSE);
            result.put("msg", "no licence for app " + appId);
            return answer(result);
        }

        private static Map<String, Object> answer(Object data) {
            Map<String, Object> envelope = new HashMap<>();
            envelope.put("success", Boolean.TRUE);
            envelope.put("code", "000000");
            envelope.put("message", "");
            envelope.put("data", data);
            return envelope;
        }
    }
}
