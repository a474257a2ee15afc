/*
 * Creates, updates, deletes and looks up visit picture records for the current tenant, using a JPA
 * repository for plain persistence and a qualified custom repository for paged customer queries.
 * Create paths stamp audit fields and the tenant code from SecurityUtils and TenantUtils before
 * validating, so the checks see server-side values. Update paths reload the stored row, require
 * its tenant to match the current one, then copy the caller's fields onto it. The per-type cover
 * summary reuses the paged customer query once for each VisitPictureType value.
 */
package com.torvevio.empower.business.visit.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.visit.entity.VisitPicture;
import com.torvevio.empower.business.visit.enums.VisitPictureType;
import com.torvevio.empower.business.visit.repository.VisitPictureRepository;
import com.torvevio.empower.business.visit.repository.internal.VisitPictureRepositoryCustom;
import com.torvevio.empower.business.visit.service.VisitPictureService;
import com.torvevio.empower.business.visit.vo.VisitPictureCoverVo;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * VisitPicture的相关服务访问层实现
 */
@Service("VisitPictureServiceImpl")
public class VisitPictureServiceImpl implements VisitPictureService {

  /**
   * Handles saves, deletes, id lookups and the tenant-filtered task-code queries.
   */
  @Autowired
  private VisitPictureRepository visitPictureRepository;

  /**
   * The qualifier picks the custom implementation that supplies the paged findByConditions query
   * used by both customer lookups.
   */
  @Autowired
  @Qualifier("_VisitPictureRepositoryImpl")
  private VisitPictureRepositoryCustom visitPictureRepositoryCustom;

  @Transactional
  @Override
  public VisitPicture create(VisitPicture visitPicture) {
    // Delegates, so create and createForm share one behaviour.
    return this.createForm(visitPicture);
  }

  @Transactional
  @Override
  public VisitPicture createForm(VisitPicture visitPicture) {
    // One Date instance keeps createTime and modifyTime exactly equal on a new row.
    Date now = new Date();
    visitPicture.setCreateAccount(SecurityUtils.getUserAccount());
    visitPicture.setCreateTime(now);
    visitPicture.setModifyAccount(SecurityUtils.getUserAccount());
    visitPicture.setModifyTime(now);
    // Any tenant code supplied by the caller is overwritten here, so the tenant not-blank check in
    // createValidation really tests what TenantUtils returns.
    visitPicture.setTenantCode(TenantUtils.getTenantCode());
    createValidation(visitPicture);

    visitPictureRepository.save(visitPicture);
    // Returns the argument object itself, not the value returned by save.
    return visitPicture;
  }

  /**
   * Validate.notNull throws NullPointerException and the other Validate checks throw
   * IllegalArgumentException, so a failed rule aborts the create before anything is saved.
   */
  private void createValidation(VisitPicture visitPicture) {
    Validate.notNull(visitPicture, "进行当前操作时，信息对象必须传入!!");
    // A blank id passes, for example "" or "  ". The next line then clears it so the repository
    // treats the entity as new.
    Validate.isTrue(StringUtils.isBlank(visitPicture.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
    visitPicture.setId(null);
    Validate.notBlank(visitPicture.getTenantCode(), "添加信息时，租户编号不能为空！");
    Validate.notBlank(visitPicture.getVisitTaskCode(), "添加信息时，拜访任务编号不能为空！");
    Validate.notNull(visitPicture.getType(), "添加信息时，图片类型，1：门头照片 2：陈列照片， 3：活动照片， 4：竞品照片不能为空！");

    // The bound is strict, so a value may have at most 254 characters; a 255-character extend1 is
    // rejected. Only extend1 through extend7 are length-checked here.
    Validate.isTrue(visitPicture.getExtend1() == null || visitPicture.getExtend1().length() < 255,
        "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend2() == null || visitPicture.getExtend2().length() < 255,
        "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend3() == null || visitPicture.getExtend3().length() < 255,
        "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend4() == null || visitPicture.getExtend4().length() < 255,
        "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend5() == null || visitPicture.getExtend5().length() < 255,
        "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend6() == null || visitPicture.getExtend6().length() < 255,
        "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend7() == null || visitPicture.getExtend7().length() < 255,
        "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");

    Validate.isTrue(visitPicture.getTenantCode() == null || visitPicture.getTenantCode().length() < 255,
        "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");

    // Task code allows at most 63 characters under the same strict comparison.
    Validate.isTrue(visitPicture.getVisitTaskCode() == null || visitPicture.getVisitTaskCode().length() < 64,
        "拜访任务编号,在进行添加时填入值超过了限定长度(64)，请检查!");

    Validate.isTrue(visitPicture.getImagePath() == null || visitPicture.getImagePath().length() < 255,
        "图片路径,在进行添加时填入值超过了限定长度(255)，请检查!");

    Validate.isTrue(visitPicture.getImageName() == null || visitPicture.getImageName().length() < 255,
        "图片,在进行添加时填入值超过了限定长度(255)，请检查!");
  }

  @Transactional
  @Override
  public VisitPicture update(VisitPicture visitPicture) {
    return this.updateForm(visitPicture);
  }

  @Transactional
  @Override
  public VisitPicture updateForm(VisitPicture visitPicture) {
    // The tenant comes from the context, not the caller, so the comparison below checks the stored
    // row against the current tenant.
    visitPicture.setTenantCode(TenantUtils.getTenantCode());
    this.updateValidation(visitPicture);
    String currentId = visitPicture.getId();
    Optional<VisitPicture> op_currentVisitPicture = visitPictureRepository.findById(currentId);
    VisitPicture currentVisitPicture = op_currentVisitPicture.orElse(null);
    currentVisitPicture = Validate.notNull(currentVisitPicture, "未发现指定的原始模型对象信");
    // A row belonging to another tenant fails with the same message as a missing row.
    Validate.isTrue(StringUtils.equals(currentVisitPicture.getTenantCode(), visitPicture.getTenantCode()), "未发现指定的原始模型对象信");
    Date now = new Date();
    currentVisitPicture.setModifyAccount(SecurityUtils.getUserAccount());
    currentVisitPicture.setModifyTime(now);

    // Every listed field is copied, nulls included, so a partial object clears the fields it
    // omits. createAccount and createTime are not touched, so they keep their stored values.
    currentVisitPicture.setExtend1(visitPicture.getExtend1());
    currentVisitPicture.setExtend2(visitPicture.getExtend2());
    currentVisitPicture.setExtend3(visitPicture.getExtend3());
    currentVisitPicture.setExtend4(visitPicture.getExtend4());
    currentVisitPicture.setExtend5(visitPicture.getExtend5());
    currentVisitPicture.setExtend6(visitPicture.getExtend6());
    currentVisitPicture.setExtend7(visitPicture.getExtend7());
    currentVisitPicture.setExtend8(visitPicture.getExtend8());
    currentVisitPicture.setExtend9(visitPicture.getExtend9());
    currentVisitPicture.setExtend10(visitPicture.getExtend10());
    currentVisitPicture.setExtend11(visitPicture.getExtend11());
    currentVisitPicture.setTenantCode(visitPicture.getTenantCode());
    currentVisitPicture.setVisitTaskCode(visitPicture.getVisitTaskCode());
    currentVisitPicture.setSort(visitPicture.getSort());
    currentVisitPicture.setType(visitPicture.getType());
    currentVisitPicture.setImagePath(visitPicture.getImagePath());
    currentVisitPicture.setImageName(visitPicture.getImageName());

    // The flush makes the write happen within this call, so database errors surface here rather
    // than at commit.
    visitPictureRepository.saveAndFlush(currentVisitPicture);
    return currentVisitPicture;
  }

  /**
   * Same rules as createValidation, except that the id must be present instead of absent.
   */
  private void updateValidation(VisitPicture visitPicture) {
    Validate.isTrue(!StringUtils.isBlank(visitPicture.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
    Validate.notBlank(visitPicture.getTenantCode(), "修改信息时，租户编号不能为空！");
    Validate.notBlank(visitPicture.getVisitTaskCode(), "修改信息时，拜访任务编号不能为空！");
    Validate.notNull(visitPicture.getType(), "修改信息时，图片类型，1：门头照片 2：陈列照片， 3：活动照片， 4：竞品照片不能为空！");

    Validate.isTrue(visitPicture.getExtend1() == null || visitPicture.getExtend1().length() < 255,
        "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend2() == null || visitPicture.getExtend2().length() < 255,
        "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend3() == null || visitPicture.getExtend3().length() < 255,
        "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend4() == null || visitPicture.getExtend4().length() < 255,
        "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend5() == null || visitPicture.getExtend5().length() < 255,
        "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend6() == null || visitPicture.getExtend6().length() < 255,
        "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
    Validate.isTrue(visitPicture.getExtend7() == null || visitPicture.getExtend7().length() < 255,
        "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");

    Validate.isTrue(visitPicture.getTenantCode() == null || visitPicture.getTenantCode().length() < 255,
        "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");

    Validate.isTrue(visitPicture.getVisitTaskCode() == null || visitPicture.getVisitTaskCode().length() < 64,
        "拜访任务编号,在进行修改时填入值超过了限定长度(64)，请检查!");

    Validate.isTrue(visitPicture.getImagePath() == null || visitPicture.getImagePath().length() < 255,
        "图片路径,在进行修改时填入值超过了限定长度(255)，请检查!");

    Validate.isTrue(visitPicture.getImageName() == null || visitPicture.getImageName().length() < 255,
        "图片,在进行修改时填入值超过了限定长度(255)，请检查!");
  }

  @Override
  public VisitPicture findDetailsById(String id) {
    // Returns null for a blank id without querying. No tenant filter is applied here or in
    // findById.
    if (StringUtils.isBlank(id)) {
      return null;
    }
    return this.visitPictureRepository.findDetailsById(id);
  }

  @Override
  public VisitPicture findById(String id) {
    if (StringUtils.isBlank(id)) {
      return null;
    }
    return this.visitPictureRepository.findById(id).orElse(null);
  }

  @Transactional
  @Override
  public void deleteById(String id) {
    Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
    VisitPicture current = this.findById(id);
    if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
      this.visitPictureRepository.delete(current);
    }
  }

  @Override
  public List<VisitPicture> findByVisitTaskCode(String visitTaskCode) {
    // isEmpty rather than isBlank, so a whitespace-only code still reaches the query.
    if (StringUtils.isEmpty(visitTaskCode)){
      return new ArrayList<>();
    }
    return visitPictureRepository.findByVisitTaskCodeAndTenantCode(visitTaskCode,TenantUtils.getTenantCode());
  }

  @Transactional
  @Override
  public List<VisitPicture> batchSave(List<VisitPicture> visitPictures) {
    // A null or empty list yields a new empty list, not the argument.
    if(CollectionUtils.isEmpty(visitPictures)) {
      return new ArrayList<>();
    }

    // Each element goes through the full create path. If one element fails validation, the
    // exception propagates and the surrounding transaction rolls back the earlier saves.
    for (VisitPicture visitPicture : visitPictures) {
      create(visitPicture);
    }

    // Returns the same list, whose elements were stamped in place.
    return visitPictures;
  }


  @Override
  public Page<VisitPicture> findByConditions(Pageable pageable, String customerCode, Integer type) {
    // Both the customer code and the type are required. Otherwise an empty page with total 0 is
    // returned, keeping the caller's pageable.
    if (!StringUtils.isBlank(customerCode) && null != type) {
      return visitPictureRepositoryCustom.findByConditions(pageable, customerCode, type);
    }
    return new PageImpl(
        Lists.newArrayList(),
        pageable,
        0
    );
  }

  @Override
  public List<VisitPictureCoverVo> findVisitPictureCoverByCustomerCode(String customerCode) {
    if (StringUtils.isBlank(customerCode)) {
      return Lists.newArrayList();
    }
    // Page index 0 with size 1 fetches just one picture per type. The order is set by the custom
    // query, while getTotalElements still reports the full count.
    Pageable pageable =  PageRequest.of(0, 1);
    List<VisitPictureCoverVo> visitPictureCoverVos = Lists.newArrayList();
    // Issues one query per enum value. The result holds one entry per type in declaration order,
    // including types with no pictures.
    for (VisitPictureType value : VisitPictureType.values()) {
      VisitPictureCoverVo visitPictureCoverVo = new VisitPictureCoverVo();
      Page<VisitPicture> page = this.visitPictureRepositoryCustom.findByConditions(pageable, customerCode, value.getType());
      visitPictureCoverVo.setType(value.getType());
      // For a type with no pictures, quantity and visitPicture stay unset and only the type is
      // filled.
      if (!CollectionUtils.isEmpty(page.getContent())) {
        visitPictureCoverVo.setQuantity(page.getTotalElements());
        visitPictureCoverVo.setVisitPicture(page.getContent().get(0));
      }
      visitPictureCoverVos.add(visitPictureCoverVo);
    }
    return visitPictureCoverVos;
  }

  @Override
  public List<VisitPicture> findByVisitTaskCodes(List<String> visitTaskCodes) {
    // A null or empty code list returns an empty list without querying. Otherwise the results are
    // limited to the current tenant.
    if (CollectionUtils.isEmpty(visitTaskCodes)){
      return new ArrayList<>();
    }
    return visitPictureRepository.findByVisitTaskCodesAndTenantCode(visitTaskCodes,TenantUtils.getTenantCode());
  }
}
