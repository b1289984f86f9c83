/*
 * Renders Velocity template text against a map using one shared engine, set up once in the static
 * block with UTF-8 as the default resource encoding. evaluate exposes the map as $data and the
 * JSON and DateUtils classes as $JSON and $DateUtils, and returns the rendered text, or an empty
 * string when rendering fails.
 */
package kd.taxc.bdtaxr.common.utils.velocity;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;

import kd.bos.fileservice.utils.ExceptionUtil;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class VelocityUtils {
    private static Log logger = LogFactory.getLog(VelocityUtils.class);

    /**
     * Single engine reused by every evaluate call; init runs once when the class loads.
     */
    private static VelocityEngine engine = new VelocityEngine();
    static {
        Properties properties = new Properties();
        properties.setProperty("UTF-8","UTF-8");
        properties.setProperty("resource.default_encoding","UTF-8");
        engine.init(properties);
    }

    /**
     * Description:渲染字符串
     */
    public static String evaluate(String content, Map<?, ?> contentMap) {
        StringBuilder sb = new StringBuilder();
        StringWriter writer=new StringWriter();
        // Log tag passed to Velocity and prefixed to error messages.
        String templateName = "VelocityUtils.evaluate";
        try {
            logger.info("获取配置模板" + content);
            VelocityContext velocityContext = new VelocityContext();
            // For example, content "Total: $data.amount" with a map holding amount=10 renders
            // "Total: 10".
            velocityContext.put("data",contentMap);
            velocityContext.put("JSON", JSON.class);
            velocityContext.put("DateUtils", DateUtils.class);
            engine.evaluate(velocityContext, writer, templateName,  content);
            // The builder is filled only after a successful render, so any exception yields ""
            // rather than partial output; errors are logged, never rethrown.
            sb.append(writer);
        } catch (Exception e) {
            logger.error(templateName + ExceptionUtil.toString(e));
        }finally {
            if (writer != null){
                try {
                    writer.close();
                } catch (IOException e) {
                    logger.error(ExceptionUtil.toString(e));
                }
            }
        }
        return sb.toString();
    }
}
