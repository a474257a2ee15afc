/*
 * Exposes REST endpoints under /v1/visitPicture to create, update, read, delete, batch-save and
 * search visit pictures, and to list per-type cover pictures for one customer. Every handler
 * passes its input straight to the injected VisitPictureService and does no checking of its own,
 * so any validation of ids or request bodies happens in the service. Each handler has the same
 * shape: call the service, wrap what it returns with a builder inherited from BaseController, and
 * on a RuntimeException log it and return that base class's exception response. No per-request
 * state is kept in the controller.
 */
package com.torvevio.empower.business.visit.controller;

import com.torvevio.empower.business.visit.entity.VisitPicture;
import com.torvevio.empower.business.visit.service.VisitPictureService;
import com.torvevio.empower.business.visit.vo.VisitPictureCoverVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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

@RestController
@RequestMapping(value = "/v1/visitPicture")
public class VisitPictureController extends BaseController {

    /**
     * All handlers share this logger to record the message and full stack trace of a caught
     * RuntimeException before it is turned into a response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VisitPictureController.class);

    /**
     * Field-injected and required, so if no service bean exists the application context fails at
     * startup rather than on a request.
     */
    @Autowired
    private VisitPictureService visitPictureService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitPicture中的基本信息以外，还可以对visitPicture中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（VisitPicture）模型的创建操作传入的visitPictureJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(
            @RequestBody @ApiParam(name = "visitPicture", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitPicture中的基本信息以外，还可以对visitPicture中属于OneToMany关联的明细信息一同进行创建"
                    + "注意：基于（VisitPicture）模型的创建操作传入的visitPictureJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VisitPicture visitPicture) {
        // The body is handed over unchanged. Only RuntimeException is caught here, so an Error
        // still reaches the framework instead of becoming a response model.
        try {
            VisitPicture current = this.visitPictureService.create(visitPicture);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
            + "注意：基于模型（VisitPicture）的修改操作传入的visitPictureJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(
            @RequestBody @ApiParam(name = "visitPicture", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
                    + "注意：基于模型（VisitPicture）的修改操作传入的visitPictureJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VisitPicture visitPicture) {
        try {
            // Same flow as create, except that the id travels inside the JSON body rather than in
            // the path.
            VisitPicture current = this.visitPictureService.update(visitPicture);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(
            @PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The id comes from the path segment, and whatever the service returns is given to the
            // builder as it is.
            VisitPicture current = this.visitPictureService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(
            @PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // There is no payload to return, so the no-argument builder is used below. A success
            // response only means that the service call finished without a RuntimeException.
            this.visitPictureService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation("按照VisitPicture实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            // Unlike findById, the id is read from the query string, as in /findDetailsById?id=42,
            // and not from the path.
            VisitPicture result = this.visitPictureService.findDetailsById(id);
            return this.buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * Spring joins this relative path to the class mapping, which gives
     * /v1/visitPicture/batchSave.
     */
    @ApiOperation(value = "批量创建")
    @PostMapping(value = "batchSave")
    public ResponseModel batchSave(@RequestBody @ApiParam(name = "visitPictures") List<VisitPicture> visitPictures) {
        try {
            // The whole list goes to the service in a single call. On a RuntimeException the
            // client gets only the exception response, with no per-item result.
            List<VisitPicture> current = this.visitPictureService.batchSave(visitPictures);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * When the client leaves out size, a page holds 50 rows. Pages count from 0, so
     * ?page=2&size=20 asks for rows 40 to 59.
     */
    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(
            @PageableDefault(50) Pageable pageable,
            @ApiParam(name = "dto", value = "客户编码") String customerCode,
            @ApiParam(name = "dto", value = "照片类型") Integer type) {
        try {
            // customerCode and type are bound from request parameters of the same names. Missing
            // ones arrive as null and are passed on unchanged.
            Page<VisitPicture> visitPicturePage = this.visitPictureService.findByConditions(
                    pageable, customerCode, type);
            return buildHttpResultW(visitPicturePage);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @GetMapping("findVisitPictureCoverByCustomerCode")
    @ApiOperation(value = "查询各类型图片封面", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findVisitPictureCoverByCustomerCode(
            @ApiParam(name = "dto", value = "客户编码") String customerCode) {
        try {
            // Only the customer code is taken, and the service returns a plain list, not a page.
            List<VisitPictureCoverVo> visitPictureCoverVos = this.visitPictureService.findVisitPictureCoverByCustomerCode(customerCode);
            // Unlike the other handlers, this one also hands the builder the string "visitPicture"
            // along with the result list.
            return buildHttpResultW(visitPictureCoverVos,"visitPicture");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
