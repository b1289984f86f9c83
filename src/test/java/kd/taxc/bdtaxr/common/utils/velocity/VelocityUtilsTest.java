/*
 * Checks that VelocityUtils.evaluate exposes the given map as $data, along with $JSON and
 * $DateUtils helpers, and that a template that fails to parse yields an empty string rather than
 * an error.
 */
package kd.taxc.bdtaxr.common.utils.velocity;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import kd.taxc.bdtaxr.common.utils.date.DateUtils;

public class VelocityUtilsTest {

    @Test
    public void templateSeesDataJsonAndDateUtils() {
        Map<String, Object> data = new HashMap<>();
        data.put("org", "Org A");
        data.put("codes", Arrays.asList("zzs", "fjsf"));
        data.put("due", DateUtils.stringToDate("2026-01-15"));
        String text = VelocityUtils.evaluate(
                "$data.org: $JSON.toJSONString($data.codes) by $DateUtils.format($data.due, 'yyyy/MM/dd')", data);
        // The list renders as a JSON array and the date through the pattern given in the template.
        assertEquals("Org A: [\"zzs\",\"fjsf\"] by 2026/01/15", text);
    }

    @Test
    public void brokenTemplateGivesEmptyText() {
        assertEquals("", VelocityUtils.evaluate("#if($data.org) unclosed", new HashMap<>()));
    }
}
