package com.torvevio.platform.user2.sdk.service.user;

import com.torvevio.platform.user2.entity.UserEntity;
import com.torvevio.platform.user2.repository.UserEntityRepository;
import com.torvevio.platform.user2.sdk.enums.UserStatusEnum;
import com.torvevio.platform.user2.sdk.vo.UserVo;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the platform's user view service over engine_user. create registers a user of a
 * tenant (password BCrypt-encoded) so that it can sign in.
 */
@Service
public class UserVoService {

    @Autowired
    private UserEntityRepository userEntityRepository;
    @Autowired
    private PasswordEncoder passwordEncoder;

    public UserVo findByTenantCodeAndAccount(String tenantCode, String account) {
        if (tenantCode == null || account == null) {
            return null;
        }
        return toVo(userEntityRepository.findByTenantCodeAndAccount(tenantCode, account));
    }

    public Set<UserVo> findByPhoneAndStatus(String phone, Integer status) {
        return toVos(userEntityRepository.findByPhoneAndUseStatus(phone, status));
    }

    public Set<UserVo> findByAccountAndStatus(String account, Integer status) {
        return toVos(userEntityRepository.findByAccountAndUseStatus(account, status));
    }

    public Set<UserVo> findByTenantCodeAndAccountLikeOrNameLike(String tenantCode, String keyword) {
        return toVos(userEntityRepository.findByTenantCodeAndKeyword(tenantCode, StringUtils.defaultString(keyword)));
    }

    @Transactional
    public UserVo create(UserVo userVo) {
        Validate.notNull(userVo, "用户信息不能为空");
        Validate.notBlank(userVo.getTenantCode(), "用户所属租户不能为空");
        Validate.notBlank(userVo.getAccount(), "用户账号不能为空");
        Validate.notBlank(userVo.getPassword(), "用户密码不能为空");
        Validate.isTrue(userEntityRepository.findByTenantCodeAndAccount(userVo.getTenantCode(), userVo.getAccount()) == null, "该租户下已存在此账号");
        UserEntity user = new UserEntity();
        user.setTenantCode(userVo.getTenantCode());
        user.setAccount(userVo.getAccount());
        user.setUserName(userVo.getUserName());
        user.setPhone(userVo.getPhone());
        user.setPassword(passwordEncoder.encode(userVo.getPassword()));
        user.setUseStatus(userVo.getUseStatus() == null ? UserStatusEnum.ENABLE.getStatus() : userVo.getUseStatus());
        user.setUserHead(userVo.getUserHead());
        user.setExtend5(userVo.getExtend5());
        user.setOrgCodes(join(userVo.getOrgCodes()));
        user.setPositionCodes(join(userVo.getPositionCodes()));
        user.setRoleCodes(join(userVo.getRoleCodes()));
        user.setCreateTime(new Date());
        user.setModifyTime(user.getCreateTime());
        return toVo(userEntityRepository.saveAndFlush(user));
    }

    private static String join(Collection<String> values) {
        return values == null ? null : String.join(",", values);
    }

    static Set<String> split(String values) {
        if (StringUtils.isBlank(values)) {
            return new LinkedHashSet<>();
        }
        return Arrays.stream(values.split(",")).map(String::trim).filter(StringUtils::isNotBlank).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private Set<UserVo> toVos(Collection<UserEntity> users) {
        return users.stream().map(UserVoService::toVo).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private static UserVo toVo(UserEntity user) {
        if (user == null) {
            return null;
        }
        UserVo vo = new UserVo();
        vo.setId(user.getId());
        vo.setTenantCode(user.getTenantCode());
        vo.setAccount(user.getAccount());
        vo.setUserName(user.getUserName());
        vo.setPhone(user.getPhone());
        vo.setPassword(user.getPassword());
        vo.setUseStatus(user.getUseStatus());
        vo.setUserHead(user.getUserHead());
        vo.setExtend5(user.getExtend5());
        vo.setOrgCodes(split(user.getOrgCodes()));
        vo.setPositionCodes(split(user.getPositionCodes()));
        vo.setRoleCodes(split(user.getRoleCodes()));
        vo.setCreateTime(user.getCreateTime());
        vo.setModifyTime(user.getModifyTime());
        return vo;
    }
}
