package com.torvevio.platform.script.service;

import com.torvevio.platform.script.event.ScriptVo;
import com.torvevio.platform.script.exception.InvokeProxyException;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the platform's script service: Groovy scripts stored by unique name in
 * engine_script (checked to compile when stored) and run with invoke.
 * <p>
 * invoke binds every param as a script variable (plus "tenantCode", unless a param has that
 * name), runs the named scripts one after another on the same variables, and answers with all the
 * variables afterwards: the params as the scripts left them and whatever the scripts assigned
 * (e.g. {@code _last_price = _pre_price * 0.9}). When a script returns a Map, its entries are set as
 * variables too.
 */
@Service
public class ScriptVoService {
    private static final String GROOVY = "groovy";

    @Autowired
    private EngineScriptRepository engineScriptRepository;

    /** Compiled classes by script name, with the source they were compiled from. */
    private final Map<String, CompiledScript> compiledScripts = new ConcurrentHashMap<>();

    /** Stores a new script under scriptVo's name (which must be free); the language must be groovy. */
    @Transactional
    public ScriptVo create(ScriptVo scriptVo, String content) {
        Validate.notNull(scriptVo, "脚本信息不能为空");
        Validate.notBlank(scriptVo.getName(), "脚本名称不能为空");
        Validate.notBlank(content, "脚本内容不能为空");
        String language = checkLanguage(scriptVo.getLanguage());
        Validate.isTrue(engineScriptRepository.findByName(scriptVo.getName()) == null, "脚本名称已存在：%s", scriptVo.getName());
        compile(scriptVo.getName(), content);
        EngineScriptEntity entity = new EngineScriptEntity();
        entity.setName(scriptVo.getName());
        entity.setLanguage(language);
        entity.setDescription(scriptVo.getDescription());
        entity.setContent(content);
        entity.setModifyTime(new Date());
        return toVo(engineScriptRepository.save(entity));
    }

    /**
     * Replaces the source of the script found by scriptVo's id (else its name); a non-null
     * description or language replaces the stored one. The script keeps its name.
     */
    @Transactional
    public ScriptVo update(ScriptVo scriptVo, String content) {
        Validate.notNull(scriptVo, "脚本信息不能为空");
        Validate.notBlank(content, "脚本内容不能为空");
        EngineScriptEntity entity = null;
        if (StringUtils.isNotBlank(scriptVo.getId())) {
            entity = engineScriptRepository.findById(scriptVo.getId()).orElse(null);
        } else if (StringUtils.isNotBlank(scriptVo.getName())) {
            entity = engineScriptRepository.findByName(scriptVo.getName());
        }
        Validate.notNull(entity, "未找到要修改的脚本：%s", StringUtils.defaultString(scriptVo.getId(), scriptVo.getName()));
        if (scriptVo.getLanguage() != null) {
            entity.setLanguage(checkLanguage(scriptVo.getLanguage()));
        }
        if (scriptVo.getDescription() != null) {
            entity.setDescription(scriptVo.getDescription());
        }
        compile(entity.getName(), content);
        entity.setContent(content);
        entity.setModifyTime(new Date());
        return toVo(engineScriptRepository.save(entity));
    }

    public ScriptVo findByName(String name) {
        if (StringUtils.isBlank(name)) {
            return null;
        }
        return toVo(engineScriptRepository.findByName(name));
    }

    /** Runs the named scripts in order on the params; see the class comment for what comes back. */
    public Map<String, Object> invoke(String tenantCode, String[] scriptNames, Map<String, Object> params) throws InvokeProxyException {
        if (scriptNames == null || scriptNames.length == 0) {
            throw new InvokeProxyException("未指定要执行的脚本");
        }
        Map<String, Object> variables = new LinkedHashMap<>();
        if (params != null) {
            variables.putAll(params);
        }
        variables.putIfAbsent("tenantCode", tenantCode);
        Binding binding = new Binding(variables);
        for (String scriptName : scriptNames) {
            EngineScriptEntity entity = StringUtils.isBlank(scriptName) ? null : engineScriptRepository.findByName(scriptName);
            if (entity == null) {
                throw new InvokeProxyException("脚本不存在：" + scriptName);
            }
            try {
                Script script = InvokerHelper.createScript(compiledClass(entity), binding);
                Object returned = script.run();
                if (returned instanceof Map) {
                    ((Map<?, ?>) returned).forEach((key, value) -> binding.setVariable(String.valueOf(key), value));
                }
            } catch (RuntimeException e) {
                throw new InvokeProxyException("脚本执行失败（" + scriptName + "）：" + e.getMessage(), e);
            }
        }
        return new LinkedHashMap<>(variables);
    }

    private Class<? extends Script> compiledClass(EngineScriptEntity entity) {
        checkLanguage(entity.getLanguage());
        CompiledScript compiled = compiledScripts.get(entity.getName());
        if (compiled == null || !compiled.source.equals(entity.getContent())) {
            compiled = compile(entity.getName(), entity.getContent());
        }
        return compiled.type;
    }

    private CompiledScript compile(String name, String content) {
        try {
            // A shell (and class loader) per compilation, so a replaced script's class can be unloaded.
            GroovyShell shell = new GroovyShell(ScriptVoService.class.getClassLoader());
            Script parsed = shell.parse(content, "EngineScript_" + name.replaceAll("\\W", "_") + ".groovy");
            CompiledScript compiled = new CompiledScript(content, parsed.getClass());
            compiledScripts.put(name, compiled);
            return compiled;
        } catch (CompilationFailedException e) {
            throw new IllegalArgumentException("脚本编译失败（" + name + "）：" + e.getMessage(), e);
        }
    }

    private static String checkLanguage(String language) {
        if (StringUtils.isBlank(language)) {
            return GROOVY;
        }
        Validate.isTrue(GROOVY.equalsIgnoreCase(language), "不支持的脚本语言：%s（仅支持groovy）", language);
        return GROOVY;
    }

    private static ScriptVo toVo(EngineScriptEntity entity) {
        if (entity == null) {
            return null;
        }
        ScriptVo vo = new ScriptVo();
        vo.setId(entity.getId());
        vo.setName(entity.getName());
        vo.setLanguage(entity.getLanguage());
        vo.setDescription(entity.getDescription());
        return vo;
    }

    private static final class CompiledScript {
        private final String source;
        private final Class<? extends Script> type;

        private CompiledScript(String source, Class<? extends Script> type) {
            this.source = source;
            this.type = type;
        }
    }
}
