/*
 * Exposes print templates over HTTP under /v1/printTemplate with create, update, delete, paged
 * search, lookup by id and detail lookup, each handler making a single PrintTemplateService call.
 * Every handler then wraps the outcome with a BaseController helper. A RuntimeException is logged
 * and converted by buildHttpResultForException, so callers receive a response model rather than a
 * propagated exception. The only shared state is the injected service and a static logger, and no
 * endpoint depends on another having been called first.
 */
package com.torvevio.empower.business.print.controller;

import com.torvevio.empower.business.print.entity.PrintTemplate;
import com.torvevio.empower.business.print.service.PrintTemplateService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * PrintTemplate表单的Controller，主要负责对外提供HTTP接口
 */
@RestController
@RequestMapping("/v1/printTemplate")
public class PrintTemplateController extends BaseController{
    /**
     * Static, so one logger is shared by every controller instance and request thread.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PrintTemplateController.class);

    /**
     * Spring injects this field after construction, so it stays null if the controller is created
     * with new outside the container.
     */
    @Autowired
    private PrintTemplateService printTemplateService;

    /**
     * PrintTemplate的创建方法，需要前端传入一个具体的PrintTemplateJSON对象，将其作为PrintTemplate实体进行持久化存储操作，
     * 存储结束后，方法会将持久化之后的PrintTemplate对象（含printTemplateFieldSources）回传给前端。
     *
     * @param printTemplate 需要创建的PrintTemplateJSON对象
     * @return 返回的创建之后的PrintTemplate对象
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建printTemplate中的基本信息以外，还可以对printTemplate中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（PrintTemplate）模型的创建操作传入的printTemplateJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(
            @ApiParam(name = "printTemplate", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建printTemplate中的基本信息以外，还可以对printTemplate中属于OneToMany关联的明细信息一同进行创建" +
                    "注意：基于（PrintTemplate）模型的创建操作传入的printTemplateJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
                    "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")@RequestBody PrintTemplate printTemplate) {
        // Only RuntimeException is caught; an Error still propagates past this handler.
        try {
            PrintTemplate current = this.printTemplateService.create(printTemplate);
            // The property name printTemplateFieldSources is handed to the response builder, as in
            // update, findByConditions and findDetailsById, while findById passes no property
            // name.
            return buildHttpResultW(current,"printTemplateFieldSources");
        } catch (RuntimeException e) {
            // The full stack trace is logged before the exception is turned into a response,
            // because the response model does not carry the trace back to the caller.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * PrintTemplate的更新方法，需要前端传入一个具体的PrintTemplateJSON对象，方法会将其作为PrintTemplate实体来进行修改操作，
     * 修改结束后，方法会将修改之后的PrintTemplate对象（含printTemplateFieldSources）回传给前端。
     *
     * @param printTemplate 需要进行修改操作的printTemplateJSON对象
     * @return 返回的修改之后的PrintTemplate对象
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
            "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（PrintTemplate）的修改操作传入的printTemplateJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(
            @ApiParam(name = "printTemplate", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
                    "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
                    "注意：基于模型（PrintTemplate）的修改操作传入的printTemplateJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
                    "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")@RequestBody PrintTemplate printTemplate) {
        try {
            // The service receives the deserialized body unchanged, so any rule about which fields
            // are applied is enforced there, not here.
            PrintTemplate current = this.printTemplateService.update(printTemplate);
            return buildHttpResultW(current,"printTemplateFieldSources");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 按照PrintTemplate的主键进行删除的操作
     *
     * @param id 删除的具体ID
     * @return 返回的结果集
     */
    @ApiOperation(value = "按照主键进行信息的真删除")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        // A service call that returns without throwing counts as success, even if no row matched
        // the id.
        try {
            this.printTemplateService.deleteById(id);
            // The success response carries no payload because deleteById returns nothing to wrap.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 多条件分页查询，按照数据字典值和启用状态标识两个条件对数据进行查询。
     *
     * @param pageable    分页信息。其中包含了page和size两个分页参数
     * @param templateValue 数据字典值
     * @param disableFlag 打印模板是否启用状态标识(0:否（默认），1:是)
     * @return 返回的结果集
     */
    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable
            , @RequestParam(required = false) @ApiParam(name = "templateValue", value = "数据字典值") String templateValue
            , @RequestParam(required = false) @ApiParam(name = "disableFlag", value = "打印模板是否启用状态标识(0:否（默认），1:是)") Integer disableFlag) {

        try {
            // Both keys are always put, even when a parameter is absent, so the service sees a
            // null value rather than a missing key. A HashMap with capacity 2 and load factor 0.75
            // has a threshold of 1, so the second put resizes the table to 4.
            Map<String, Object> conditions = new HashMap<String, Object>(2);
            conditions.put("templateValue", templateValue);
            conditions.put("disableFlag", disableFlag);
            // The pageable has a size of 50 and a page of 0 unless the request overrides them. For
            // example, page=2 and size=10 give an offset of 2 × 10 = 20, so rows 20 to 29 are
            // requested.
            Page<PrintTemplate> page = this.printTemplateService.findByConditions(pageable, conditions);
            return buildHttpResultW(page,"printTemplateFieldSources");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 按照PrintTemplate的id进行具体查询方法。
     *
     * @param id 查询的PrintTemplate的id
     * @return 返回的结果集
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        // A GET to /findDetailsById matches both this /{id} pattern and the literal mapping below,
        // and Spring picks the literal one, so no template id can be reached here under that
        // value.
        try {
            // Whatever the service returns for an unknown id, including null, is passed straight
            // to the builder without a check.
            PrintTemplate current = this.printTemplateService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 传入id值，查询明细返回。
     * 此处查询的明细包含了当前对象所包含的所有关联属性
     *
     * @param id 查询条件
     * @return 返回根据条件查询得到的数据结果集
     */
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    @ApiOperation("按照PrintTemplate实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            // Unlike findById, the id arrives as the query parameter id, which is required, so a
            // request without it fails binding before this code runs.
            PrintTemplate result = this.printTemplateService.findDetailsById(id);
            return buildHttpResultW(result,"printTemplateFieldSources");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
