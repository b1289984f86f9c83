/*
 * Tests how ticking scenes in the sceneid field of a ttc_valuerules form changes that form. The
 * scene can lock fields, default the source and target types and objects, and build the filter for
 * target values. Class setup saves two VAT scenes, the entity objects a rule can point at, and
 * declare names and assist entries of two name types. Each test then gets a fresh form holding
 * text types and the "other" object. tick adds scene rows to that form, and id reads back which
 * entity a base-data field holds.
 */
package kd.taxc.bdtaxr.common.enums.ttc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.Records;

/** The value-rule form of a scene. */
public class TtcValueRulesSceneidEnumTest {

    /**
     * Set once in scenes() and shared by all tests. declareName is the entity-object record of
     * tcvat_ncp_declare_name.
     */
    private static DynamicObject sbmc, ylmc, declareName;
    /**
     * Rebuilt in form() before each test, so field changes made by one test never reach the next.
     */
    private FormView view;

    @BeforeClass
    public static void scenes() {
        sbmc = Records.save("ttc_scene", "number", "VAT-SBMC");
        ylmc = Records.save("ttc_scene", "number", "VAT-YLMC");
        for (String entity : new String[]{"tcvat_product_name", "tcvat_hyncp_name", "tpo_tcvat_assist_entry", "tcvat_ncp_declare_name", "other"}) {
            Records.save("bos_entityobject", "id", entity, "number", entity);
        }
        // Two names of different name types. Filters built later are expected to keep 小麦 for cpmc
        // and 面粉 for hymc.
        Records.save("tcvat_ncp_declare_name", "name", "小麦", "nametype", "cpmc");
        Records.save("tcvat_ncp_declare_name", "name", "面粉", "nametype", "hymc");
        DynamicObject assist = Records.save("tpo_tcvat_assist", "number", "cpmc");
        // One entry hangs under the assist record numbered cpmc and one under pid 1. The entry
        // filter is therefore expected to keep only "grain".
        Records.save("tpo_tcvat_assist_entry", "name", "grain", "pid", assist.getPkValue());
        Records.save("tpo_tcvat_assist_entry", "name", "other", "pid", 1L);
        declareName = Records.record("bos_entityobject", "id", "tcvat_ncp_declare_name");
    }

    @Before
    public void form() {
        view = new FormView("ttc_valuerules", new FormShowParameter());
        DynamicObject rule = view.getModel().getDataEntity();
        rule.set("sourcetype", "text");
        rule.set("targettype", "text");
        // These start values differ from every scene's defaults, so the asserts can tell whether a
        // scene changed them.
        rule.set("basicdatatype", Records.record("bos_entityobject", "id", "other"));
        rule.set("targetobjectid", declareName);
        // Starts the form with an empty collection, so no scene is ticked until tick is called.
        rule.set("sceneid", new DynamicObjectCollection());
    }

    /**
     * Appends each scene as a row whose fbasedataid holds the scene, the shape in which a
     * multi-select base-data field keeps its values.
     */
    private void tick(DynamicObject... scenes) {
        List<DynamicObject> rows = view.getModel().getDataEntity().getDynamicObjectCollection("sceneid");
        for (DynamicObject scene : scenes) {
            rows.add(Records.row("fbasedataid", scene));
        }
    }

    /**
     * Returns the id of the record held in field. For bos_entityobject records this id is the
     * entity name saved in scenes().
     */
    private String id(String field) {
        return view.getModel().getDataEntity().getDynamicObject(field).getString("id");
    }

    @Test
    public void vatSceneLocksItsTypesAndDefaultsItsObjects() {
        tick(sbmc);
        TtcValueRulesSceneidEnum scene = TtcValueRulesSceneidEnum.getEnumBySceneNumber("VAT-SBMC");
        // With only VAT-SBMC ticked, dealEnable is expected to lock sourcetype and set targettype
        // to basedata. It should also fill basicdatatype with tcvat_product_name and
        // targetobjectid with the declare-name object.
        scene.dealEnable(view);
        assertEquals(Boolean.FALSE, view.isEnable("sourcetype"));
        assertEquals("basedata", view.getModel().getValue("targettype"));
        assertEquals("tcvat_product_name", id("basicdatatype"));
        assertEquals("tcvat_ncp_declare_name", id("targetobjectid"));

        // While the target object is the declare-name entity, the filter keeps the cpmc name 小麦.
        // Once the target is switched to the assist entry, a new filter keeps only the entry under
        // the cpmc assist.
        QFilter names = scene.dealTargetValueFilter(view);
        assertEquals("小麦", QueryServiceHelper.query("tcvat_ncp_declare_name", "name", new QFilter[]{names}).get(0).getString("name"));
        view.getModel().setValue("targetobjectid", "tpo_tcvat_assist_entry");
        QFilter entries = scene.dealTargetValueFilter(view);
        assertEquals("grain", QueryServiceHelper.queryOne("tpo_tcvat_assist_entry", "name", new QFilter[]{entries}).getString("name"));
    }

    @Test
    public void bothVatScenesTickedSetNoObjects() {
        tick(sbmc, ylmc);
        // With both VAT scenes ticked, sourcetype still becomes basedata but no object is chosen.
        // basicdatatype keeps "other".
        TtcValueRulesSceneidEnum.VAT_YLMC.setSourceTargetTypeDefaultValue(view);
        assertEquals("basedata", view.getModel().getValue("sourcetype"));
        assertEquals("other", id("basicdatatype"));
        // Removing row 0 drops VAT-SBMC, leaving VAT-YLMC alone. Its own object tcvat_hyncp_name
        // and its name type hymc then apply.
        view.getModel().getDataEntity().getDynamicObjectCollection("sceneid").remove(0);
        TtcValueRulesSceneidEnum.VAT_YLMC.setSourceTargetTypeDefaultValue(view);
        assertEquals("tcvat_hyncp_name", id("basicdatatype"));
        assertEquals("面粉", QueryServiceHelper.query("tcvat_ncp_declare_name", "name",
                new QFilter[]{TtcValueRulesSceneidEnum.VAT_YLMC.dealTargetValueFilter(view)}).get(0).getString("name"));
    }

    @Test
    public void otherScenesLeaveTheFormOpen() {
        // A scene number with no matching constant falls back to DEFAULT.
        TtcValueRulesSceneidEnum scene = TtcValueRulesSceneidEnum.getEnumBySceneNumber("ZZS-OTHER");
        assertEquals(TtcValueRulesSceneidEnum.DEFAULT, scene);
        scene.dealEnable(view);
        assertEquals(Boolean.TRUE, view.isEnable("targettype"));
        assertEquals("text", view.getModel().getValue("sourcetype"));
        // With no scene ticked and the form as form() left it, DEFAULT and VAT_SBMC both return no
        // filter.
        assertNull(scene.dealTargetValueFilter(view));
        assertNull(TtcValueRulesSceneidEnum.VAT_SBMC.dealTargetValueFilter(view));
    }
}
