/*
 * Builds the JSON for one change-log row, either the header or one entry row, with its field
 * changes. Callers set the key fields and add ChangeResumeLogFieldInfo objects to the list that
 * getLogFields returns. The one-argument formatJson then wraps the comma-joined output of the
 * no-argument one under the entry caption.
 */
package kd.taxc.bdtaxr.common.pojo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

/**
 * 变更日志：单据头或一行分录，及其字段变化
 */
public class ChangeResumeLogInfo {

    private String keyId;

    private String keyName;

    private String keyLine;

    private String keyFlag;

    private String key_caption;

    /**
     * The list is final and never replaced, so callers add field changes to the list that
     * getLogFields returns.
     */
    private final List<ChangeResumeLogFieldInfo> logFields = new ArrayList<>();

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeyLine(String keyLine) {
        this.keyLine = keyLine;
    }

    public void setKeyFlag(String keyFlag) {
        this.keyFlag = keyFlag;
    }

    public void setKey_caption(String key_caption) {
        this.key_caption = key_caption;
    }

    public List<ChangeResumeLogFieldInfo> getLogFields() {
        return logFields;
    }

    /**
     * This row as a JSON object: keyId, keyName, keyLine, keyFlag and logFields (unset values are
     * left out).
     */
    public String formatJson() {
        // LinkedHashMap keeps insertion order, so the keys always appear in the JSON in this
        // order.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("keyId", keyId);
        row.put("keyName", keyName);
        row.put("keyLine", keyLine);
        row.put("keyFlag", keyFlag);
        row.put("logFields", logFields);
        return JSON.toJSONString(row);
    }

    /**
     * The rows of an entry (comma-joined JSON objects) under its caption: "caption":[rows].
     */
    public String formatJson(String rowsJson) {
        // toJSONString quotes and escapes the caption as a JSON string. For example, caption Lines
        // and rows {..},{..} give "Lines":[{..},{..}]. The result is a key-value pair, not an
        // object, so the caller must place it inside braces.
        return JSON.toJSONString(key_caption) + ":[" + rowsJson + "]";
    }
}
