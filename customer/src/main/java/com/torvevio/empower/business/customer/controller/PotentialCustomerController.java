/*
 * Exposes potential-customer operations over HTTP under /v1/potentialCustomer, handing each
 * request straight to PotentialCustomerService and wrapping whatever it returns in a ResponseModel
 * built by helpers inherited from BaseController. Every handler has the same shape: one service
 * call, one wrap, and a catch that turns a RuntimeException into a logged error response instead
 * of letting it propagate. The controller keeps no state of its own beyond the injected service
 * and the logger, so handlers do not depend on one another or on call order. Besides create,
 * update, lookup and delete, it covers paged search, an availability check, and the remove,
 * re-add, promote-to-customer and follow-up steps.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.dto.PotentialCustomerAddDto;
import com.torvevio.empower.business.customer.dto.PotentialCustomerConditionDto;
import com.torvevio.empower.business.customer.entity.PotentialCustomer;
import com.torvevio.empower.business.customer.service.PotentialCustomerService;
import com.torvevio.empower.business.customer.vo.PotentialCustomerVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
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
@RequestMapping("/v1/potentialCustomer")
public class PotentialCustomerController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(PotentialCustomerController.class);

    /**
     * Field injection means this stays null unless Spring creates the controller, so constructing
     * it by hand and calling a handler would fail on the first service call.
     */
    @Autowired
    private PotentialCustomerService potentialCustomerService;


    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建potentialCustomer中的基本信息以外，还可以对potentialCustomer中属于OneToMany关联的明细信息一同进行创建注意：基于（PotentialCustomer）模型的创建操作传入的potentialCustomerJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "potentialCustomer", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建potentialCustomer中的基本信息以外，还可以对potentialCustomer中属于OneToMany关联的明细信息一同进行创建注意：基于（PotentialCustomer）模型的创建操作传入的potentialCustomerJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")PotentialCustomer potentialCustomer) {
  	   try {
            // The request body goes to the service unchanged; any key or association rule
            // described in the annotation text is left to the service, since nothing here checks
            // it.
            PotentialCustomer current = potentialCustomerService.create(potentialCustomer);
            return buildHttpResultW(current);
  	   } catch(RuntimeException e) {
  		    // The full stack trace is logged before conversion because the exception is swallowed
  		    // here and the client only sees the ResponseModel, not Spring's default error
  		    // handling.
  		    LOGGER.error(e.getMessage(), e);
  		    return buildHttpResultForException(e);
  	   }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（PotentialCustomer）的修改操作传入的potentialCustomerJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "potentialCustomer", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（PotentialCustomer）的修改操作传入的potentialCustomerJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")PotentialCustomer potentialCustomer) {
  	   try {
            PotentialCustomer current = potentialCustomerService.update(potentialCustomer);
            return buildHttpResultW(current);
  	   } catch(RuntimeException e) {
  		    LOGGER.error(e.getMessage(), e);
  		    return buildHttpResultForException(e);
  	   }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name ="id", value = "主键")String id) {
  	   try {
            PotentialCustomer current = potentialCustomerService.findById(id);
            return buildHttpResultW(current);
  	   } catch(RuntimeException e) {
  		    LOGGER.error(e.getMessage(), e);
  		    return buildHttpResultForException(e);
  	   }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name ="id", value = "主键")String id) {
  	   try {
          // The service call yields nothing to wrap, so success is reported with the no-argument
          // result builder.
          potentialCustomerService.deleteById(id);
          return buildHttpResult();
  	   } catch(RuntimeException e) {
  		    LOGGER.error(e.getMessage(), e);
  		    return buildHttpResultForException(e);
  	   }
    }

    /**
     * 按照PotentialCustomer实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
     *
     * @param id
     *            业务主键
     * @return 返回查询到的PotentialCustomer实体对象
     */
    @ApiOperation(value = "按照PotentialCustomer实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        // Unlike findById, the id comes from a query parameter, so the call looks like
        // /findDetailsById?id=..., and a missing id is rejected by Spring before this try block
        // runs.
        try {
            PotentialCustomer result = potentialCustomerService.findDetailsById(id);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The mapping has no leading slash, but Spring joins it to the class prefix, giving
     * /v1/potentialCustomer/findByConditions.
     */
    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(value = 50, sort = {"createTime"}, direction = Sort.Direction.DESC) Pageable pageable, @ApiParam(name = "potentialCustomerConditionDto", value = "潜在客户查询dto") PotentialCustomerConditionDto potentialCustomerConditionDto) {
        // When the client omits paging, the defaults give page 0, size 50, sorted by createTime
        // descending; for example ?page=2 with no size covers rows at offsets 100 to 149. The
        // condition DTO has no @RequestBody, so it is bound from query parameters by field name.
        try {
            Page<PotentialCustomer> page = potentialCustomerService.findByConditions(pageable, potentialCustomerConditionDto);
            return buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "查询可用的售点列表")
    @RequestMapping(value = "/findAvailable", method = RequestMethod.POST)
    public ResponseModel findAvailable(@RequestBody @ApiParam(value = "售点列表") List<PotentialCustomerVo> potentialCustomerVos){
        try{
            // The service returns a Set, so entries that compare equal under PotentialCustomerVo's
            // equals and hashCode appear once, and the order of the submitted list is not
            // guaranteed to survive.
            Set<PotentialCustomerVo> availablePotentialCustomer = potentialCustomerService.findAvailablePotentialCustomer(potentialCustomerVos);
            return buildHttpResult(availablePotentialCustomer);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "移除潜在客户")
    @RequestMapping(value = "/remove", method = RequestMethod.GET)
    public ResponseModel remove(@RequestParam(value = "saleManAccount") @ApiParam(value = "业务员账号") String saleManAccount,@RequestParam(value = "txId") @ApiParam(value = "售点Id") String txId) {
        // Both saleManAccount and txId are required; if either is absent Spring rejects the
        // request before this method runs, so that failure does not pass through this catch block
        // or this logger.
        try {
            PotentialCustomer potentialCustomer = potentialCustomerService.removePotentialCustomer(saleManAccount, txId);
            return buildHttpResult(potentialCustomer);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "重新添加到潜在客户")
    @RequestMapping(value = "/reAdd", method = RequestMethod.GET)
    public ResponseModel reAdd(
            @RequestParam(name = "id") @ApiParam(value = "id")
                    String id) {
        try {
            // The id is required and passed as is; the returned entity is wrapped with
            // buildHttpResult, as in the other lifecycle endpoints below.
            PotentialCustomer potentialCustomer = potentialCustomerService.reAddPotentialCustomer(id);
            return buildHttpResult(potentialCustomer);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "添加到正式客户")
    @RequestMapping(value = "/addToCustomer", method = RequestMethod.POST)
    public ResponseModel addToCustomer(@RequestBody @ApiParam(value = "潜在客户添加到正式客户Dto") PotentialCustomerAddDto potentialCustomerAddDto){
        try{
            // The whole DTO goes to the service in one call, and the result sent back is the
            // potential customer returned by the service after the step.
            PotentialCustomer potentialCustomer = potentialCustomerService.addToCustomer(potentialCustomerAddDto);
            return buildHttpResult(potentialCustomer);
        } catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "跟进客户")
    @RequestMapping(value = "/followUp", method = RequestMethod.POST)
    public ResponseModel followUp(@RequestBody  @ApiParam(value = "潜在客户")PotentialCustomer potentialCustomer){
        try{
            // The client posts a full PotentialCustomer body, and the response carries the object
            // the service returns rather than the submitted one.
            PotentialCustomer result = potentialCustomerService.followUpPotentialCustomer(potentialCustomer);
            return buildHttpResult(result);
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "查询客户的跟进记录")
    @RequestMapping(value = "/findFollowUpRecords", method = RequestMethod.GET)
    public ResponseModel findFollowUpRecords(@RequestParam @ApiParam(value = "潜在客户")String id){
        // The query parameter name is taken from the method parameter, so the key is id and it is
        // required; the service result is wrapped as a single object.
        try{
            PotentialCustomer potentialCustomerFollowUpRecords = potentialCustomerService.findPotentialCustomerFollowUpRecords(id);
            return buildHttpResult(potentialCustomerFollowUpRecords);
        } catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
