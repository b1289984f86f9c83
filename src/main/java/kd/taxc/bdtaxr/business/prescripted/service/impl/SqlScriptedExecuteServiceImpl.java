/*
 * Runs a SQL script that ships on the class path against an app's database and reports how long it
 * took. scriptedExecute works out the database route from the params and reads the whole file
 * through readScript. It hands the text to DB.execute in a single call, then copies the entry's
 * ids, file name and plug-in into a new result.
 */
package kd.taxc.bdtaxr.business.prescripted.service.impl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.google.common.io.ByteStreams;

import kd.bos.db.DB;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.business.prescripted.service.ScriptedExecuteService;
import kd.taxc.bdtaxr.common.dto.ScriptedExecuteParamsDto;
import kd.taxc.bdtaxr.common.dto.ScriptedExecuteResultDto;

/**
 * @description SQL脚本处理类：执行随应用发布的脚本文件
 */
public class SqlScriptedExecuteServiceImpl implements ScriptedExecuteService {

    private static final Log logger = LogFactory.getLog(SqlScriptedExecuteServiceImpl.class);

    /**
     * Runs the script file (a class-path resource named by the entry) on the database of the app;
     * a missing app id falls back to "tctb", as for plug-in scripts.
     */
    @Override
    public ScriptedExecuteResultDto scriptedExecute(ScriptedExecuteParamsDto params) {
        logger.info("部署脚本：{}，开始执行。", params.getFilename());
        long start = System.currentTimeMillis();
        // Lower-cased, so an app id of "TCTB" routes the same as "tctb".
        String appId = params.getAppId() != null ? params.getAppId().toLowerCase() : "tctb";
        // readScript runs before DB.execute, so a missing or unreadable file throws KDBizException
        // before any SQL is sent and before any result is built.
        DB.execute(appId, readScript(params.getFilename()));
        ScriptedExecuteResultDto resultDto = new ScriptedExecuteResultDto();
        resultDto.setPrescriptedid(params.getPrescriptedid());
        resultDto.setPrescriptedentryid(params.getPrescriptedentryid());
        resultDto.setFilename(params.getFilename());
        resultDto.setScriptedplugin(params.getScriptedplugin());
        // Counts both reading the file and running it.
        resultDto.setExecuteTime(System.currentTimeMillis() - start);
        logger.info("部署脚本：{}，总体耗时 {}", params.getFilename(), resultDto.getExecuteTime());
        return resultDto;
    }

    private static String readScript(String filename) {
        // The lookup goes through the class loader, so the name is resolved from the class-path
        // root and takes no leading slash.
        try (InputStream in = SqlScriptedExecuteServiceImpl.class.getClassLoader().getResourceAsStream(filename)) {
            if (in == null) {
                throw new KDBizException("script " + filename + " not found");
            }
            // The whole stream is read into memory and decoded as UTF-8.
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new KDBizException("script " + filename + " unreadable: " + e.getMessage());
        }
    }
}
