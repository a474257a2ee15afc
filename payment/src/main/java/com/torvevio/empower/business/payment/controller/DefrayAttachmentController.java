/*
 * Exposes DefrayAttachment records over HTTP under /v1/defrayAttachment. Create and update take a
 * JSON body, lookup and deletion take an id from the path, and two detail queries select by id or
 * by defrayInfo. Each handler passes its input unchanged to the injected DefrayAttachmentService
 * and wraps the outcome with builders inherited from BaseController. Every handler has the same
 * shape: a successful result goes into a ResponseModel, while a RuntimeException is logged with
 * its stack trace and turned into a ResponseModel by buildHttpResultForException instead of
 * propagating. The controller keeps no state beyond the logger and the service reference.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.DefrayAttachment;
import com.torvevio.empower.business.payment.service.DefrayAttachmentService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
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
@RequestMapping("/v1/defrayAttachment")
public class DefrayAttachmentController extends BaseController {
  /**
   * Shared by all handlers to record the message and stack trace of each RuntimeException they
   * catch before it is converted into a response.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(DefrayAttachmentController.class);

  /**
   * Spring injects this field, and every endpoint delegates its real work to it, so the controller
   * adds no logic of its own to any request.
   */
  @Autowired
  private DefrayAttachmentService defrayAttachmentService;

  /**
   * @DESC : 相关的创建过程，http接口。请注意该创建过程除了可以创建defrayAttachment中的基本信息以外，还可以对defrayAttachment中属于OneToMany关联
   * 的明细信息一同进行创建
   * 注意：基于（ReceiptFile）模型的创建操作传入的receiptFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，
   * 			系统将返回该对象的基本信息（不包括任何关联信息）
   **/
  @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建defrayAttachment中的基本信息以外，还可以对defrayAttachment中属于OneToMany关联" +
      "的明细信息一同进行创建" +
      "注意：基于（ReceiptFile）模型的创建操作传入的receiptFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，" +
      "系统将返回该对象的基本信息（不包括任何关联信息）")
  @PostMapping("")
  public ResponseModel create(@RequestBody @ApiParam(name = "defrayAttachment", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建" +
      "receiptFile中的基本信息以外，还可以对receiptFile中属于OneToMany关联" +
      "的明细信息一同进行创建" +
      "注意：基于（ReceiptFile）模型的创建操作传入的receiptFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，" +
      "系统将返回该对象的基本信息（不包括任何关联信息）") DefrayAttachment defrayAttachment) {
    // Only RuntimeException is caught, so an Error still escapes to the framework, while any
    // unchecked failure raised by the service is reported as a ResponseModel rather than an
    // unhandled server error.
    try {
      DefrayAttachment current = defrayAttachmentService.create(defrayAttachment);
      // The instance returned by the service is wrapped, not the request body, so any values the
      // service set during creation appear in the response.
      return buildHttpResultW(current);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }

  /**
   * @DESC : 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，
   * 而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
   * 注意：基于模型（ReceiptFile）的修改操作传入的receiptFileJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，
   * 系统将返回该对象的基本信息（不包括任何关联信息）
   **/
  @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
      "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
      "注意：基于模型（ReceiptFile）的修改操作传入的receiptFileJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，" +
      "系统将返回该对象的基本信息（不包括任何关联信息）")
  @PatchMapping("")
  public ResponseModel update(@RequestBody @ApiParam(name = "receiptFile", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
      "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
      "注意：基于模型（ReceiptFile）的修改操作传入的receiptFileJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，" +
      "系统将返回该对象的基本信息（不包括任何关联信息）") DefrayAttachment defrayAttachment) {
    try {
      DefrayAttachment current = defrayAttachmentService.update(defrayAttachment);
      // As with create, the response carries the service's returned object, so it reflects
      // whatever state the service produced rather than the submitted JSON.
      return buildHttpResultW(current);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }

  /**
   * @DESC : 相关的查询过程，http接口。通过主键进行数据的查询
   **/
  @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
  @GetMapping("/{id}")
  public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
    try {
      // The service result is passed straight to the builder, so an id with no matching record is
      // handled by whatever the service and buildHttpResultW do with that case.
      DefrayAttachment current = defrayAttachmentService.findById(id);
      return buildHttpResultW(current);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }

  /**
   * @DESC : 相关的删除过程，http接口。通过主键进行数据的删除
   **/
  @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
  @DeleteMapping("/{id}")
  public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
    try {
      defrayAttachmentService.deleteById(id);
      // Deletion has no entity to return, so the no-argument builder is used and success is
      // signalled only by the absence of an exception.
      return buildHttpResult();
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }

  @ApiOperation(value = "按照ReceiptFile实体中的（defrayInfo）关联的 收款单编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
  @RequestMapping(value = "/findDetailsByDefrayInfo", method = RequestMethod.GET)
  public ResponseModel findDetailsByReceiptInfo(@RequestParam("defrayInfo") @ApiParam("关联的 收款单编号") String defrayInfo) {
    try {
      // The query parameter reaches the service as given, so an empty defrayInfo string is still
      // forwarded as a lookup key.
      Set<DefrayAttachment> result = defrayAttachmentService.findDetailsByDefrayInfo(defrayInfo);
      // The extra array names the defrayInfo property for the response builder, and
      // findDetailsById passes the same array, so both detail endpoints shape their output alike.
      return buildHttpResultW(result, new String[]{"defrayInfo"});
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }

  @ApiOperation(value = "按照ReceiptFile实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
  @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
  public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
    try {
      // Unlike findById at /{id}, this reads the id from a query parameter and calls the service's
      // details lookup instead of the plain one.
      DefrayAttachment result = defrayAttachmentService.findDetailsById(id);
      return buildHttpResultW(result, new String[]{"defrayInfo"});
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return buildHttpResultForException(e);
    }
  }
}
