/*
 * Tests the declaration helper that serves model-2 and model-3 declarations through one interface,
 * using DeclareFixture records: "Org A" in model 3 and "Org B" in model 2. Loads come back in
 * model-3 shape, with the model-2 record converted into tpo_declare_main_tsc and linked to its
 * source. Updates are written back to each model's own entity and announced twice: as follow-up
 * calls collected in the shared FOLLOW_UPS list, and as a bdtaxr_declaremain_change event read
 * back by lastEvent. Model versions can be resolved by id, by loaded object or by template type.
 */
package kd.taxc.bdtaxr.common.helper.tpo;

import static kd.taxc.bdtaxr.DeclareFixture.FOLLOW_UPS;
import static kd.taxc.bdtaxr.DeclareFixture.MODEL3;
import static kd.taxc.bdtaxr.DeclareFixture.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.DeclareFixture;
import kd.taxc.bdtaxr.Records;
import kd.taxc.bdtaxr.common.dto.MultiCreateRequest;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.tpo.DeclareOperationEnum;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;
import kd.taxc.bdtaxr.common.helper.tpo.declare.DeclareMainServiceHelper;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

/** Declaration records. */
public class MultiDeclareDataServiceHelperTest {

    /**
     * These are instance fields, and JUnit creates a new instance for each test, so each test
     * works on its own pair of records.
     */
    private final DynamicObject a = DeclareFixture.model3("Org A", "100");
    private final DynamicObject b = DeclareFixture.model2("Org B", "50");

    @Test
    public void bothModelsLoadInModelThreeShape() {
        // The ids are passed b first, but the result lists a first, so callers must not rely on
        // request order.
        List<DynamicObject> declares = MultiDeclareDataServiceHelper.queryDeclareMainByIds(Arrays.asList(id(b), id(a))).getData();
        assertEquals(Arrays.asList(id(a), id(b)), DeclareFixture.ids(declares));
        // The model-2 record comes second, converted to the model-3 entity with its template type,
        // its source id and a bill number built from the org.
        DynamicObject converted = declares.get(1);
        assertEquals("tpo_declare_main_tsc", converted.getDataEntityType().getName());
        assertEquals("zzsybnsr", converted.getString("templatetype.id"));
        assertEquals(id(b), converted.getLong("sourcebillid"));
        assertEquals("N-Org B", converted.getString("sourcebillno"));
        // An id that matches no record gives an empty list, not a failure.
        assertTrue(MultiDeclareDataServiceHelper.queryDeclareMainByIds(Collections.singletonList(-1L)).getData().isEmpty());
        // This replacement fails whenever a model id is given and answers normally otherwise, so
        // one branch of the load fails while the other works.
        DispatchServiceHelper.register("taxc", "tpo", "DeclareMainService", new DeclareFixture.TpoServices() {
            @Override
            public Map<String, Object> queryDeclareMainByIds(Long modelId, List<Long> ids) {
                return modelId == null ? super.queryDeclareMainByIds(null, ids) : ServiceResultUtils.returnResultHandler(false, "-1", "down", null);
            }
        });
        try {
            // Only b comes back, so a failing model query drops that model's records instead of
            // failing the whole call.
            assertEquals(Collections.singletonList(id(b)), DeclareFixture.ids(MultiDeclareDataServiceHelper.queryDeclareMainByIds(Arrays.asList(id(a), id(b))).getData()));
        } finally {
            // Registration is global, so the default services are restored even if the assertion
            // fails.
            DispatchServiceHelper.register("taxc", "tpo", "DeclareMainService", new DeclareFixture.TpoServices());
        }

        // Of the fixture records, exactly one matches the March window together with the two
        // status lists.
        assertEquals(1, MultiDeclareDataServiceHelper.queryDeclareMainTableByCreateTimeAndStatus(DateUtils.stringToDate("2026-03-01"),
                DateUtils.stringToDate("2026-03-31"), Collections.singletonList("declared"), Collections.singletonList("paid")).getData().size());
        // With null as the second list, both records match on "declared".
        assertEquals(2, MultiDeclareDataServiceHelper.queryDeclareMainTableByStatus(Collections.singletonList("declared"), null).getData().size());
    }

    @Test
    public void declarationDataAndModelVersions() {
        // The data is untyped, so it is cast to a map; the model-2 record reports model "2".
        Map<String, Object> data = (Map<String, Object>) MultiDeclareDataServiceHelper.queryDeclareDataById(id(b)).getData();
        assertEquals("2", data.get("model"));
        assertEquals("3", ((Map<String, Object>) MultiDeclareDataServiceHelper.queryDeclareDataById(id(a)).getData()).get("model"));
        TaxResult unknown = MultiDeclareDataServiceHelper.queryDeclareDataById(-1L);
        assertFalse(unknown.isSuccess());
        // An unknown id fails with code "-1" instead of returning empty data.
        assertEquals("-1", unknown.getCode());

        Map<Long, ModelVersionEnum> versions = MultiDeclareDataServiceHelper.queryModelVersionByIds(Arrays.asList(id(a), id(b))).getData();
        assertEquals(ModelVersionEnum.MODEL3, versions.get(id(a)));
        assertEquals(ModelVersionEnum.MODEL2, versions.get(id(b)));
        List<DynamicObject> loaded = MultiDeclareDataServiceHelper.queryDeclareMainByIds(Arrays.asList(id(a), id(b))).getData();
        Map<Long, ModelVersionEnum> byObjects = MultiDeclareDataServiceHelper.queryModelVersionByObjs(loaded).getData();
        assertEquals(ModelVersionEnum.MODEL2, byObjects.get(id(b)));
        assertEquals(ModelVersionEnum.MODEL3, byObjects.get(id(a)));
        // Versions can also be looked up by template type alone; "fjsf" resolves to model 2.
        assertEquals(ModelVersionEnum.MODEL2, MultiDeclareDataServiceHelper.queryModelVersionByTypes(Collections.singletonList("fjsf")).getData().get("fjsf"));
    }

    @Test
    public void changedRecordsAreSavedAndTheChangePublished() {
        List<DynamicObject> declares = MultiDeclareDataServiceHelper.queryDeclareMainByIds(Arrays.asList(id(a), id(b))).getData();
        // The objects were loaded in model-3 shape, including the converted model-2 one, and are
        // changed before being saved back.
        declares.forEach(d -> d.set("declarestatus", "voided"));
        // FOLLOW_UPS is static and shared, so it is cleared so that only this update's calls are
        // counted.
        FOLLOW_UPS.clear();
        assertTrue(MultiDeclareDataServiceHelper.updateDeclareMainTable(declares, DeclareOperationEnum.APPLY, "tsate").isSuccess());
        assertEquals("voided", load("tpo_declare_main_tsc", id(a)).getString("declarestatus"));
        // The converted record is written to its own model-2 entity, and its type is taken from
        // the template type "zzsybnsr".
        DynamicObject model2 = load("tcvat_nsrxx", id(b));
        assertEquals("voided", model2.getString("declarestatus"));
        assertEquals("zzsybnsr", model2.getString("type"));
        assertTrue(FOLLOW_UPS.contains("model3 manualDeclare [" + id(a) + "]"));
        assertTrue(FOLLOW_UPS.contains("model2 manualDeclare [" + id(b) + "]"));
        // Only the model-2 record gets the extra "sync apply" follow-up.
        assertTrue(FOLLOW_UPS.contains("sync apply [" + id(b) + "]"));

        // The event is saved as JSON params, with operate in lower case, the calling app id and
        // the changed declares.
        JSONObject event = lastEvent();
        assertEquals("apply", event.getString("operate"));
        assertEquals("tsate", event.getString("appId"));
        assertEquals("voided", event.getJSONArray("declares").getJSONObject(0).getString("declarestatus"));

        FOLLOW_UPS.clear();
        MultiDeclareDataServiceHelper.updateDeclareMainTable(Collections.singletonList(declares.get(0)), DeclareOperationEnum.PAY, "tpo");
        // A PAY from tpo triggers none of the follow-ups that APPLY from tsate does.
        assertTrue(FOLLOW_UPS.isEmpty());
        DynamicObject unknown = Records.record("tpo_declare_main_tsc", "id", -5L);
        // A record with id -5 was never stored, so the update reports failure.
        assertFalse(MultiDeclareDataServiceHelper.updateDeclareMainTable(Collections.singletonList(unknown), DeclareOperationEnum.SAVE, "tsate").isSuccess());
    }

    @Test
    public void directEventsCarryTheirModel() {
        DeclareMainServiceHelper.fireModel2DeclareMainChangeEvent(new DynamicObject[]{b}, DeclareOperationEnum.INVALID);
        JSONObject event = lastEvent();
        // A direct model-2 event carries version "2", app id "bdtaxr" and ids instead of full
        // declares.
        assertEquals("2", event.getString("version"));
        assertEquals("bdtaxr", event.getString("appId"));
        assertEquals(id(b), (long) event.getJSONArray("ids").getLong(0));
    }

    @Test
    public void declarationIsCreatedForItsModel() {
        MultiCreateRequest request = new MultiCreateRequest();
        request.setModelId(MODEL3);
        // Only the model id is set on the request, and the created record gets bill number "NEW"
        // and that model.
        DynamicObject created = MultiDeclareDataServiceHelper.create(request).getData();
        assertEquals("NEW", created.getString("billno"));
        assertEquals(MODEL3, created.getLong("model"));
    }

    private static JSONObject lastEvent() {
        // Sorting by "id desc" and taking the first row gives the event recorded last.
        return JSON.parseObject(QueryServiceHelper.query("evt_event", "params",
                new QFilter[]{new QFilter("number", "=", "bdtaxr_declaremain_change")}, "id desc").get(0).getString("params"));
    }

    private static DynamicObject load(String entity, long id) {
        // Loads through BusinessDataServiceHelper so the stored state is checked, not the objects
        // already in memory.
        return BusinessDataServiceHelper.loadSingle(entity, "id", new QFilter[]{new QFilter("id", "=", id)});
    }
}
