/*
 * Exposes REST endpoints under /v1/userInvitation that create an invitation record and look
 * records up by a set of user accounts or by an invitation code. Each handler forwards its bound
 * arguments to the injected UserInvitationService and wraps the result with buildHttpResultW and
 * an empty String array. On a RuntimeException, it logs the exception with its stack trace and
 * returns the response from buildHttpResultForException.
 */
package com.torvevio.empower.business.decoration.controller;

import com.torvevio.empower.business.decoration.entity.UserInvitation;
import com.torvevio.empower.business.decoration.service.UserInvitationService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户邀请码记录表 Controller对象，即UserInvitationController对象
 * 
 */
@RestController
@RequestMapping("/v1/userInvitation")
public class UserInvitationController extends BaseController {
    /**
     * 当前控制层的日志记录器
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(UserInvitationController.class);

    /**
     * Spring injects this service, and all three endpoints delegate to it. Besides the logger, the
     * controller holds no other state.
     */
    @Autowired
    private UserInvitationService userInvitationService;

    /**
     * 新增方法，即UserInvitation实体对应的新增过程
     * 
     * @param userInvitation
     * 				实体对象，应用新增操作的时候，如果ERP中仅有部分属性值被赋值了，但通过前台传入到后台的是实体对象，那么此时实体对象中没有被前台赋值的属性会自动被填充为null
     *
     * @return 返回事务提交后的当前实体对象对应的类 {@link com.torvevio.empower.business.decoration.entity.UserInvitation }
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建userInvitation中的基本信息以外，还可以对userInvitation中属于OneToMany关联的明" + "细信息一同进行创建注意：基于（UserInvitation）模型的创建操作传入的userInvitationJSON对象，" + "其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "userInvitation", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建userInvitation中的基本信息以外，还可以对userInvitation中属于OneToMany关联的明" + "细信息一同进行创建注意：基于（UserInvitation）模型的创建操作传入的userInvitationJSON对象，" + "其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") UserInvitation userInvitation) {
        // Fields absent from the posted JSON reach the service as null. The response carries the
        // entity the service returns, not the request body.
        try {
            UserInvitation current = userInvitationService.create(userInvitation);
            return buildHttpResultW(current, new String[] {});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * @apiNote  按照指定业务员账户列表查询明细。
     * @param userAccount
     * 				指定业务员账户列表
     * @return   返回根据业务员账户列表查询的 {@link com.torvevio.empower.business.decoration.entity.UserInvitation }列表
     */
    @ApiOperation(value = "按照指定业务员账户列表查询明细。")
    @RequestMapping(value = "/findByUserAccount", method = RequestMethod.GET)
    public ResponseModel findByUserAccount(@RequestParam @ApiParam(value = "业务员账户列表") Set<String> userAccount) {
        // Spring binds the required userAccount query parameter into a Set from repeated
        // parameters or a comma-separated value. For example, ?userAccount=a,b,a yields {a, b}, so
        // duplicates are dropped before the service sees them. Omitting the parameter gets the
        // request rejected before this method runs.
        try {
            List<UserInvitation> userInvitations = userInvitationService.findByUserAccount(userAccount);
            return buildHttpResultW(userInvitations, new String[] {});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * @apiNote  查询当前品牌商下，指定邀请码的经销商信息。
     * @param invitationCode
     * 				指定邀请码 
     * @return 返回邀请码实体结构体 {@link com.torvevio.empower.business.decoration.entity.UserInvitation }
     */
    @ApiOperation(value = "查询当前品牌商下，指定邀请码的经销商信息。")
    @RequestMapping(value = "/findByInvitationCode", method = RequestMethod.GET)
    public ResponseModel findByInvitationCode(@RequestParam @ApiParam(name = "invitationCode", value = "指定邀请码") String invitationCode) {
        // @RequestParam gives no name here, so binding uses the Java parameter name
        // invitationCode; the name in @ApiParam only affects the API documentation. The service
        // returns a single record, not a list.
        try {
            UserInvitation userInvitations = userInvitationService.findByInvitationCode(invitationCode);
            return buildHttpResultW(userInvitations, new String[] {});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
