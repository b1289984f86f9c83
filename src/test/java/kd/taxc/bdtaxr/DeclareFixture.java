/*
 * Builds, once when the class is first used, the data and services that declaration plug-in tests
 * run against. The static block saves the model and template-type records and registers
 * TpoServices, two FollowUp objects and the TSATE object with DispatchServiceHelper. Tests then
 * save declarations with model3 or model2, give a plug-in its view with open, and call its methods
 * through step. TpoServices answers from the saved records through QueryServiceHelper, while
 * FollowUp and syncModel2DataToModel3 only append lines to FOLLOW_UPS. FOLLOW_UPS and TSATE are
 * static and shared by all tests.
 */
package kd.taxc.bdtaxr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

/**
 * Declarations of model 3 (tpo_declare_main_tsc) and model 2 (tcvat_nsrxx), the tpo services that
 * find them, and the direct-connection (tsate) services, whose answers follow what a test gives
 * the TSATE instance.
 */
public final class DeclareFixture {

    /**
     * This id is given to the TSC001 model record. TpoServices treats any non-null model id as
     * model 3 and a null id as model 2, and picks the entity to query from that.
     */
    public static final long MODEL3 = 7300000001L;

    /**
     * A single instance stands behind all five tsate service names, so whatever a test sets on it
     * reaches each of those services.
     */
    public static final TsateServices TSATE = new TsateServices();

    /**
     * Collects, in call order, the calls made to FollowUp and to syncModel2DataToModel3, e.g.
     * "model3 manualPay [5]". This class never empties it, so tests that read it must clear it
     * themselves.
     */
    public static final List<String> FOLLOW_UPS = new ArrayList<>();

    static {
        // TSC001 gets the fixed MODEL3 id so that queryModelIdByNumber("TSC001") returns MODEL3;
        // TSD001 is saved without an explicit id.
        Records.save("tpo_model", "id", MODEL3, "number", "TSC001");
        Records.save("tpo_model", "number", "TSD001");
        // The template type's id is the text zzsybnsr, the same as the type of model 2
        // declarations, so queryModelVersionByTypes reports that type as "3".
        Records.save("tpo_template_type", "id", "zzsybnsr", "number", "zzsybnsr");
        // Each tpo service name gets its own TpoServices object. TpoServices has no fields, so it
        // makes no difference which object answers.
        DispatchServiceHelper.register("taxc", "tpo", "DeclareBaseDataService", new TpoServices());
        DispatchServiceHelper.register("taxc", "tpo", "DeclareMainService", new TpoServices());
        DispatchServiceHelper.register("taxc", "tpo", "DeclareDataService", new TpoServices());
        DispatchServiceHelper.register("taxc", "tpo", "MultiDeclareDataMService", new TpoServices());
        // The two pay-apply services differ only in the model label that their FollowUp writes
        // into FOLLOW_UPS.
        DispatchServiceHelper.register("taxc", "bdtaxr", "MultiDeclarePayApplyService", new FollowUp("model3"));
        DispatchServiceHelper.register("taxc", "bdtaxr", "DeferPayApplyService", new FollowUp("model2"));
        for (String service : new String[]{"CancelDeclareService", "DirectDeclareService", "DirectPayService", "SyncCancelStatusService", "SzyhPlatformService"}) {
            DispatchServiceHelper.register("taxc", "tsate", service, TSATE);
        }
    }

    /** A model 3 declaration of January 2026, audited. */
    public static DynamicObject model3(String nsrmc, String tax) {
        // The tax text is parsed by new BigDecimal, so it must be plain numeric text such as
        // "1200.50". The declaration is saved declared and unpaid, with bill status C.
        return Records.save("tpo_declare_main_tsc", "billno", "D-" + nsrmc, "nsrmc", nsrmc, "templatetype", Records.record("tpo_template_type", "id", "zzsybnsr"),
                "skssqq", DateUtils.stringToDate("2026-01-01"), "skssqz", DateUtils.stringToDate("2026-01-31"), "bqybtse", new BigDecimal(tax),
                "billstatus", "C", "declarestatus", "declared", "paystatus", "unpaid", "createtime", DateUtils.stringToDate("2026-02-10"));
    }

    /** A model 2 declaration of February 2026. */
    public static DynamicObject model2(String nsrmc, String tax) {
        // Same shape as model3, but in tcvat_nsrxx, with the type as plain text and the
        // declaration already paid.
        return Records.save("tcvat_nsrxx", "billno", "N-" + nsrmc, "nsrmc", nsrmc, "type", "zzsybnsr",
                "skssqq", DateUtils.stringToDate("2026-02-01"), "skssqz", DateUtils.stringToDate("2026-02-28"), "bqybtse", new BigDecimal(tax),
                "billstatus", "C", "declarestatus", "declared", "paystatus", "paid", "createtime", DateUtils.stringToDate("2026-03-10"));
    }

    /** The view of a declaration list, with its list control, given to the plug-in. */
    public static FormView open(AbstractFormPlugin plugin) {
        // The list control is added under the key billlistap before the view is handed to the
        // plug-in.
        FormView view = new FormView("tpo_declare_list", new FormShowParameter());
        view.addControl(new BillList("billlistap"));
        plugin.setView(view);
        return view;
    }

    /** Runs a step of a plug-in that comes after its licence check. */
    public static Object step(Object target, String name, Object... args) {
        // Walks from the runtime class up through its superclasses and calls the first declared
        // method, private ones included, whose name and parameter count match. Argument types are
        // not compared, so among overloads with the same count the first one found is called.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        // A runtime exception thrown by the step is rethrown as is, so tests can
                        // catch it directly; a checked one is wrapped in IllegalStateException.
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // Reached when no class in the chain declares a method with that name and parameter count.
        throw new IllegalArgumentException("no step " + name);
    }

    public static long id(DynamicObject object) {
        // The cast needs a Long primary key; a key of any other type throws ClassCastException.
        return (Long) object.getPkValue();
    }

    /** The tpo services: declarations by id or by condition, their model versions, data and creation. */
    public static class TpoServices {

        public Map<String, Object> queryModelIdByNumber(String number) {
            DynamicObject model = QueryServiceHelper.queryOne("tpo_model", "id", new QFilter[]{new QFilter("number", "=", number)});
            // Returns the model's id as data, e.g. TSC001 gives MODEL3. Every method of this class
            // answers with success true and code "000000".
            return ServiceResultUtils.returnResultHandler(true, "000000", "", model.getLong("id"));
        }

        public Map<String, Object> queryDeclareMainByIds(Long modelId, List<Long> ids) {
            // A null modelId searches model 2 declarations; any other value searches model 3
            // declarations.
            return ids(modelId, new QFilter("id", "in", ids));
        }

        public Map<String, Object> queryDeclareMainTable(Long modelId, DeclareMainTableQueryDto query) {
            // Each condition of the query object becomes one filter. in and range return null for
            // a condition that is not set, and that null goes into the filter array as is.
            return ids(modelId, new QFilter("billstatus", "in", query.getBillStatus()), in("declarestatus", query.getDeclareStatus()),
                    in("paystatus", query.getPayStatus()), range("createtime", query.getCreateTime()), range("sbrq", query.getSbrq()),
                    range("paydate", query.getPayDate()));
        }

        public Map<String, Object> queryModelVersionByIds(List<Long> ids) {
            // Ids found among model 3 declarations get "3", then ids found among model 2
            // declarations get "2". An id present in both tables therefore ends as "2", and ids
            // found in neither table are left out.
            Map<Long, String> versions = new HashMap<>();
            for (Object id : (List<?>) queryDeclareMainByIds(MODEL3, ids).get("data")) {
                versions.put((Long) id, "3");
            }
            for (Object id : (List<?>) queryDeclareMainByIds(null, ids).get("data")) {
                versions.put((Long) id, "2");
            }
            return ServiceResultUtils.returnResultHandler(true, "000000", "", versions);
        }

        public Map<String, Object> queryModelVersionByTypes(List<String> types) {
            Map<String, String> versions = new HashMap<>();
            // A type is "3" when a tpo_template_type record has it as its id, and "2" otherwise;
            // zzsybnsr gives "3".
            types.forEach(type -> versions.put(type, QueryServiceHelper.exists("tpo_template_type", new QFilter[]{new QFilter("id", "=", type)}) ? "3" : "2"));
            return ServiceResultUtils.returnResultHandler(true, "000000", "", versions);
        }

        public Map<String, Object> getModel2ToModel3FieldMap() {
            // Each field keeps its name in both models, except the model 2 type field, which maps
            // to templatetype. LinkedHashMap keeps this order.
            Map<String, String> fields = new LinkedHashMap<>();
            for (String field : new String[]{"id", "billno", "nsrmc", "skssqq", "skssqz", "bqybtse", "billstatus", "declarestatus", "paystatus"}) {
                fields.put(field, field);
            }
            fields.put("type", "templatetype");
            return ServiceResultUtils.returnResultHandler(true, "000000", "", fields);
        }

        public Map<String, Object> syncModel2DataToModel3(List<Long> ids, String operation) {
            // Only records the request; for example, operation x with ids [5, 6] adds "sync x [5,
            // 6]".
            FOLLOW_UPS.add("sync " + operation + " " + ids);
            return ServiceResultUtils.returnResultHandler(true, "000000", "", true);
        }

        public Map<String, Object> queryDeclareData(Long modelId, Long id) {
            Map<String, Object> data = new HashMap<>();
            // The answer only echoes which model and which id were asked for.
            data.put("model", modelId == null ? "2" : "3");
            data.put("id", id);
            return ServiceResultUtils.returnResultHandler(true, "000000", "", data);
        }

        public Map<String, Object> create(String request) {
            // The request is JSON text and only its modelId is read. A new declaration with bill
            // number NEW and bill status A is saved for that model, and its id is returned.
            Long modelId = JSON.parseObject(request).getLong("modelId");
            DynamicObject created = Records.save("tpo_declare_main_tsc", "billno", "NEW", "model", modelId, "billstatus", "A");
            return ServiceResultUtils.returnResultHandler(true, "000000", "", created.getPkValue());
        }

        private static Map<String, Object> ids(Long modelId, QFilter... filters) {
            List<Object> ids = new ArrayList<>();
            // The last argument orders the rows by id, so the ids come back in ascending order.
            for (DynamicObject row : QueryServiceHelper.query(modelId == null ? "tcvat_nsrxx" : "tpo_declare_main_tsc", "id", filters, "id")) {
                ids.add(row.get("id"));
            }
            return ServiceResultUtils.returnResultHandler(true, "000000", "", ids);
        }

        private static QFilter in(String field, List<String> values) {
            // A null value list means no condition on that field.
            return values == null ? null : new QFilter(field, "in", values);
        }

        private static QFilter range(String field, java.util.Date[] range) {
            // Both ends are inclusive, range[0] <= field <= range[1], so the array needs at least
            // two elements.
            return range == null ? null : new QFilter(field, ">=", range[0]).and(field, "<=", range[1]);
        }
    }

    /** The pay-apply services of bdtaxr, told of declarations the direct connection changed. */
    public static class FollowUp {

        /**
         * Either model3 or model2; it starts every line this instance adds to FOLLOW_UPS.
         */
        private final String model;

        FollowUp(String model) {
            this.model = model;
        }

        public void manualDeclare(List<Long> ids) {
            // For example, FollowUp("model3") with ids [5] adds "model3 manualDeclare [5]".
            FOLLOW_UPS.add(model + " manualDeclare " + ids);
        }

        public void manualPay(List<Long> ids) {
            FOLLOW_UPS.add(model + " manualPay " + ids);
        }
    }

    /**
     * The direct-connection services of tsate. A declaration in noChannel fails its task; one in
     * invalid is refused by validation with its reason; one in risky or dialog asks a confirmation.
     */
    public static class TsateServices {

        /**
         * Ids whose sendTask result fails with a no-channel message.
         */
        public final Set<Long> noChannel = new HashSet<>();

        /**
         * Maps an id to its refusal reason; all four validation methods read this map.
         */
        public final Map<Long, String> invalid = new LinkedHashMap<>();

        public final Map<Long, String> risky = new LinkedHashMap<>();

        /**
         * Ids that ask for a confirmation until setDialogStatus confirms them.
         */
        public final Map<Long, String> dialog = new LinkedHashMap<>();

        public final Set<Long> dialogConfirmed = new HashSet<>();

        /**
         * Org ids for which support answers true. clear leaves this list and users untouched, so a
         * test sets and empties them itself.
         */
        public final List<Long> supportedOrgs = new ArrayList<>();

        /**
         * Maps a user id to the platform URL that getSzyhPlatformUrl returns.
         */
        public final Map<Long, String> users = new HashMap<>();

        /**
         * Counts calls to validateDeclareData, so a test can check whether validation ran again
         * after a confirmation.
         */
        public int validations;

        public void clear() {
            noChannel.clear();
            invalid.clear();
            risky.clear();
            dialog.clear();
            dialogConfirmed.clear();
            validations = 0;
        }

        public Map<Long, String> validateCancelData(List<Long> ids) {
            Map<Long, String> refused = new LinkedHashMap<>();
            // Only ids present in invalid appear, in the order of ids, each with its reason; an
            // empty map means every id passed.
            ids.stream().filter(invalid::containsKey).forEach(id -> refused.put(id, invalid.get(id)));
            return refused;
        }

        public Map<Long, String> validatePayData(List<Long> ids) {
            // Pay and sync validation follow the same rule as cancellation.
            return validateCancelData(ids);
        }

        public Map<Long, String> validateSyncData(List<Long> ids) {
            return validateCancelData(ids);
        }

        /**
         * Gives one result per id, in input order: isfail and failmsg come from invalid, isrisk
         * and riskmsg from risky, and isdialog from dialog. A message is null when its map lacks
         * the id.
         */
        public List<Map<String, Object>> validateDeclareData(List<Long> ids) {
            validations++;
            List<Map<String, Object>> results = new ArrayList<>();
            for (Long id : ids) {
                Map<String, Object> result = new HashMap<>();
                result.put("isfail", invalid.containsKey(id));
                result.put("failmsg", invalid.get(id));
                result.put("isrisk", risky.containsKey(id));
                result.put("riskmsg", risky.get(id));
                // Once an id is confirmed it no longer asks, but dialogmsg still carries its text.
                result.put("isdialog", dialog.containsKey(id) && !dialogConfirmed.contains(id));
                result.put("dialogmsg", dialog.get(id));
                results.add(result);
            }
            return results;
        }

        public void setDialogStatus(List<Long> ids, String status) {
            // Only status "3" confirms; any other status leaves the confirmations as they are.
            if ("3".equals(status)) {
                dialogConfirmed.addAll(ids);
            }
        }

        /**
         * One result per id, in input order; failmsg is null for ids that have a channel.
         */
        public List<Map<String, Object>> sendTask(List<Long> ids) {
            List<Map<String, Object>> results = new ArrayList<>();
            for (Long id : ids) {
                Map<String, Object> result = new HashMap<>();
                result.put("isfail", noChannel.contains(id));
                result.put("failmsg", noChannel.contains(id) ? "declaration " + id + " has no channel" : null);
                results.add(result);
            }
            return results;
        }

        public Boolean support(List<Long> orgIds) {
            // An empty list is never supported; otherwise every org must be in supportedOrgs. For
            // example, with supportedOrgs [1, 2], the list [2] gives true and [2, 3] gives false.
            return !orgIds.isEmpty() && supportedOrgs.containsAll(orgIds);
        }

        public String getSzyhPlatformUrl(Long userId) {
            // An unbound user throws KDBizException instead of returning null, so callers'
            // handling of business errors can be tested.
            if (!users.containsKey(userId)) {
                throw new KDBizException("user " + userId + " is not bound to the platform");
            }
            return users.get(userId);
        }
    }

    public static List<Long> ids(Collection<DynamicObject> objects) {
        List<Long> ids = new ArrayList<>();
        // Reads each object's id field as a long, whereas id() casts the primary key value.
        objects.forEach(o -> ids.add(o.getLong("id")));
        return ids;
    }
}
