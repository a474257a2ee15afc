/*
 * Exposes product-file records over HTTP under /v1/productFile, with create, update, lookup,
 * delete, detail queries and a main-image switch. Each handler passes its input straight to
 * ProductFileService and wraps the result or outcome with BaseController's response builders.
 * Every handler follows the same shape: call the service inside a try block, and on any
 * RuntimeException log it and return the exception-based response, so service failures become
 * error payloads rather than propagating to the web layer.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductFile;
import com.torvevio.empower.business.product.service.ProductFileService;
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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/v1/productFile")
public class ProductFileController extends BaseController {

  /**
   * Shared by all handlers to log the message and stack trace of each caught RuntimeException
   * before it is converted into a response.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(ProductFileController.class);

  /**
   * Injected by Spring; every endpoint does its work only through this service, so the controller
   * holds no state of its own across requests.
   */
  @Autowired
  private ProductFileService productFileService;

  @ApiOperation("相关的创建过程，http接口。请注意该创建过程除了可以创建productFile中的基本信息以外，还可以对productFile中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductFile）模型的创建操作传入的productFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
  @PostMapping("")
  public ResponseModel create(@io.swagger.annotations.ApiParam(name = "productFile", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productFile中的基本信息以外，还可以对productFile中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductFile）模型的创建操作传入的productFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") @RequestBody
      ProductFile productFile) {
    // Only RuntimeException is caught; an Error thrown by the service is not turned into a
    // response and propagates to Spring.
    try {
      // The request body is bound to a ProductFile and handed over unchanged; assigning the key
      // and saving any OneToMany details are left to the service.
      ProductFile current = productFileService.create(productFile);
      return this.buildHttpResultW(current);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return this.buildHttpResultForException(e);
    }
  }

  @ApiOperation("相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductFile）的修改操作传入的productFileJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
  @PatchMapping("")
  public ResponseModel update(@io.swagger.annotations.ApiParam(name = "productFile", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductFile）的修改操作传入的productFileJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") @RequestBody
      ProductFile productFile) {
    try {
      // Despite being a PATCH, the whole ProductFile body is passed; which fields actually change
      // is decided by the service.
      ProductFile current = productFileService.update(productFile);
      return this.buildHttpResultW(current);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return this.buildHttpResultForException(e);
    }
  }

  @ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
  @GetMapping("/{id}")
  public ResponseModel findById(@PathVariable("id") @io.swagger.annotations.ApiParam(name = "id", value = "主键") String id) {
    try {
      // The id comes from the path segment, e.g. GET /v1/productFile/abc passes "abc".
      ProductFile current = productFileService.findById(id);
      return this.buildHttpResultW(current);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return this.buildHttpResultForException(e);
    }
  }

  @ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
  @DeleteMapping("/{id}")
  public ResponseModel deleteById(@PathVariable("id") @io.swagger.annotations.ApiParam(name = "id", value = "主键") String id) {
    try {
      // Nothing is returned from the service, so success is signalled only by buildHttpResult with
      // no payload.
      productFileService.deleteById(id);
      return this.buildHttpResult();
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return this.buildHttpResultForException(e);
    }
  }

  @ApiOperation("按照ProductFile实体中的（product）关联的 商品编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
  @RequestMapping(value = "/findDetailsByProduct", method = {RequestMethod.GET})
  public ResponseModel findDetailsByProduct(@ApiParam(value = "关联的 商品编号") @RequestParam("product")  String product) {
    try {
      // Results are collected in a Set, so entries the service considers equal appear once.
      Set<ProductFile> result = productFileService.findDetailsByProduct(product);
      // The property name product is passed to the response builder with the set, the same array
      // used by findDetailsById.
      return this.buildHttpResultW(result, new String[]{"product"});
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return this.buildHttpResultForException(e);
    }
  }

  @ApiOperation("按照ProductFile实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
  @RequestMapping(value = "/findDetailsById", method = {RequestMethod.GET})
  public ResponseModel findDetailsById(@ApiParam(value = "主键") @RequestParam("id")  String id) {
    try {
      ProductFile result = productFileService.findDetailsById(id);
      // Unlike findById, the id here is read from the query string, e.g. /findDetailsById?id=abc.
      return this.buildHttpResultW(result, new String[]{"product"});
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      return this.buildHttpResultForException(e);
    }
  }

  @ApiOperation("修改图片为主图")
  @PutMapping("updateIsMainImage")
  public ResponseModel updateIsMainImage(@RequestParam("id") @ApiParam(value = "主键") String id){
    try{
    // The id arrives as a query parameter on a PUT; the service decides how the chosen image
    // becomes the main one, and the response carries no data.
    productFileService.updateIsMainImage(id);
      return this.buildHttpResult();
    }catch (RuntimeException e){
      LOGGER.error(e.getMessage(), e);
      return this.buildHttpResultForException(e);
    }
  }
}
