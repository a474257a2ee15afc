/*
 * Stores and serves one mini-terminal decoration layout per tenant as a JSON file whose location
 * is kept in a schema row. On save, the layout array is validated, the data of picture-advert and
 * shop-window elements is emptied, and the JSON is uploaded as UTF-8 text. The row's path and file
 * name are then updated, and a row with a Redis-generated code is created on the first save.
 * Reading loads the row and fetches the file under a Redis lock. It then refills the data of those
 * two element types from the picture advertisement and product group services, so those lists show
 * current records rather than saved ones.
 */
package com.torvevio.empower.business.decoration.service.internal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.decoration.constant.DecorationConstants;
import com.torvevio.empower.business.decoration.entity.DecorationTerminalMiniSchema;
import com.torvevio.empower.business.decoration.entity.PictureAdvertisement;
import com.torvevio.empower.business.decoration.entity.ProductGroup;
import com.torvevio.empower.business.decoration.enums.DecorationTypeEnum;
import com.torvevio.empower.business.decoration.repository.DecorationTerminalMiniRepository;
import com.torvevio.empower.business.decoration.service.DecorationTerminalMiniService;
import com.torvevio.empower.business.decoration.service.PictureAdvertisementService;
import com.torvevio.empower.business.decoration.service.ProductGroupService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.venus.sdk.service.file.FileHandleService;
import com.torvevio.platform.venus.sdk.vo.OrdinaryFileVo;
import com.google.common.collect.Sets;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * DecorationTerminalMiniService 的实现
 *
 */
@Service
public class DecorationTerminalMiniServiceImpl implements DecorationTerminalMiniService {

    private final static Logger LOGGER = LoggerFactory.getLogger(DecorationTerminalMiniServiceImpl.class);

    @Autowired
    private DecorationTerminalMiniRepository decorationTerminalMiniRepository;
    @Autowired
    private FileHandleService fileHandleService;
    @Autowired
    private PictureAdvertisementService pictureAdvertisementService;
    @Autowired
    private ProductGroupService productGroupService;
    @Autowired
    private RedisMutexService redisMutexService;
    // 装修结构元素类型集合
    private final static Set<String> SCHEMA_ELEMENT_TYPES = DecorationTypeEnum.codes();

    @Override
    @Transactional
    public DecorationTerminalMiniSchema save(JSONArray jsonArr) {
        // Both preconditions throw before any lookup, generation or upload takes place.
        Validate.notEmpty(jsonArr, "传入的装修结构体不能为空");
        String tenatCode = TenantUtils.getTenantCode();
        Validate.notBlank(tenatCode, "租户编码不能为空");
        // An existing row for the tenant is updated in place; a new one is built only when the
        // lookup returns null.
        DecorationTerminalMiniSchema schema = this.findByTenantCode(tenatCode);
        // 值写入
        Date now = new Date();
        String account = SecurityUtils.getUserAccount();
        // 新增
        if (schema == null) {
            // Creation fields and the code are set only here, while the modify fields below are
            // refreshed on every save.
            schema = new DecorationTerminalMiniSchema();
            schema.setCreateAccount(account);
            schema.setCreateTime(now);
            schema.setTenantCode(tenatCode);
            // 结构编号
            schema.setCode(this.generateCode(tenatCode));
            // 相对路径
            schema.setRelativePath("/decoration");
            // 文件名称 - 关联结构主表字段 CODE_租户编码.txt
            String fileName = StringUtils.join(new String[]{schema.getCode(), "_", tenatCode, ".txt"});
            // For a code C and tenant T the name is C_T.txt; this is the name handed to the
            // upload.
            schema.setFileName(fileName);
        }
        schema.setModifyAccount(account);
        schema.setModifyTime(now);
        // 数据有效性校验（此处不考虑schema）
        this.validateStructure(jsonArr);
        // Serialization runs after validateStructure has cleared the advert and window data in
        // place, so the stored file never holds that data.
        String jsonArrStr = JSONArray.toJSONString(jsonArr);
        String fileName = schema.getFileName();
        // The row keeps the location and name that the file service reports, and reads use those
        // values, so they may differ from the values set above.
        OrdinaryFileVo ordinaryFileVo = this.fileHandleService.fileUpload(
                "/decoration",
                account,
                null,
                fileName,
                jsonArrStr.getBytes(StandardCharsets.UTF_8));
        schema.setRelativePath(ordinaryFileVo.getRelativeLocal());
        schema.setFileName(ordinaryFileVo.getFileName());
        // 保存
        return this.decorationTerminalMiniRepository.saveAndFlush(schema);
    }

    /**
     * 生成 结构编码
     *
     * @param tenantCode
     * @return
     */
    private String generateCode(String tenantCode) {
        // Each tenant has its own counter key, so codes are numbered per tenant.
        String redisKey = String.format("decoration:schema:code:index:%s", tenantCode);
        // The code is JS followed by whatever string the mutex service returns for this key.
        String index = this.redisMutexService.getAndIncrement(redisKey, 1L, Integer.valueOf(6));
        return StringUtils.join(new String[]{"JS", index});
    }


    @Override
    public DecorationTerminalMiniSchema findByTenantCode(String tenantCode) {
        // A blank tenant short-circuits to null without touching the repository.
        if (StringUtils.isBlank(tenantCode)) {
            return null;
        }
        return this.decorationTerminalMiniRepository.findByTenantCode(tenantCode);
    }

    @Override
    public JSONArray findSchemaByTenantCode(String tenantCode) {
        // 根据租户编号获取
        if (StringUtils.isBlank(tenantCode)) {
            return new JSONArray();
        }
        DecorationTerminalMiniSchema schema = this.findByTenantCode(tenantCode);
        // A missing row or file reference gives an empty layout instead of an error.
        if (schema == null || StringUtils.isAnyBlank(schema.getRelativePath(), schema.getFileName())) {
            return new JSONArray();
        }
        byte[] bytes = this.getBytes(schema);
        if (bytes == null || bytes.length == 0) {
            return new JSONArray();
        }
        // The saved file holds the validated array, so every element is expected to carry a type;
        // one without a type throws.
        JSONArray shcema = JSONArray.parseArray(new String(bytes, StandardCharsets.UTF_8));
        // 解析
        for (int index = 0; index < shcema.size(); index++) {
            JSONObject element = shcema.getJSONObject(index);
            String code = element.getString("type");
            Validate.notBlank(code, "装修结构数据的type信息不能为空");
            // 图片广告 or 橱窗商品
            if (StringUtils.equals(DecorationTypeEnum.PIC_ADVERT.getCode(), code)
                    || StringUtils.equals(DecorationTypeEnum.SHOP_WINDOW.getCode(), code)) {
                // 图片广告数据实时获取
                this.processPicAdvertisement(element, tenantCode);
                // 橱窗商品数据实时获取
                this.processShopWindow(element, tenantCode);
            }
        }
        return shcema;
    }

    @Override
    public JSONArray findSchema() {
        // 获取当前租户编号
        return this.findSchemaByTenantCode(TenantUtils.getTenantCode());
    }

    /**
     * 校验结构
     *
     * @param jsonArr 输入的页面结构JSON数组
     */
    private void validateStructure(JSONArray jsonArr) {
        Validate.notEmpty(jsonArr, "装修结构数据不能为空");
        // Exactly SCHEMA_ELEMENT_MAX_SIZE elements are required, which is what lets the loop below
        // index 0 to max-1 directly.
        Validate.isTrue(jsonArr.size() == DecorationConstants.SCHEMA_ELEMENT_MAX_SIZE, "装修结构数据元素不足或超过限定数量%d", DecorationConstants.SCHEMA_ELEMENT_MAX_SIZE.intValue());
        // 每个元素的type信息依次校验
        Set<String> elementCodes = Sets.newHashSet();
        for (int index = 0; index < DecorationConstants.SCHEMA_ELEMENT_MAX_SIZE; index++) {
            JSONObject element = jsonArr.getJSONObject(index);
            String code = element.getString("type");
            Validate.notBlank(code, "装修结构数据的type信息不能为空");
            Validate.notEmpty(element.getJSONObject("props"), "【%s】装修结构数据的props信息不能为空", code);
            Validate.notBlank(element.getString("visible"), "【%s】装修结构数据的visible信息不能为空", code);
            // The type must be one of the codes defined in DecorationTypeEnum.
            Validate.isTrue(SCHEMA_ELEMENT_TYPES.contains(code), "发现未知的装修结构元素类型，请联系管理员");
            JSONObject props = element.getJSONObject("props");
            JSONArray jsonArrData = props.getJSONArray("data");
            Validate.notNull(jsonArrData, "装修【%s】结构data属性不能为空", code);
            // 橱窗商品or图片广告要点：data设置为[] !!!
            if (StringUtils.equals(DecorationTypeEnum.PIC_ADVERT.getCode(), code)
                    || StringUtils.equals(DecorationTypeEnum.SHOP_WINDOW.getCode(), code)) {
                // This mutates the caller's array, which is what keeps live advert and group data
                // out of the saved file.
                jsonArrData.clear();
            }
            elementCodes.add(code);
        }
        // Every checked type goes into a set, so its size equals the element count only when all
        // types are distinct; with one type repeated, the set is one short and this fails.
        Validate.isTrue(elementCodes.size() == DecorationConstants.SCHEMA_ELEMENT_MAX_SIZE, "装修结构数据元素重复，请检查");
    }

    /**
     * 图片广告元素加载广告信息
     *
     * @param element
     */
    private void processPicAdvertisement(JSONObject element, String tenantCode) {
        if (!StringUtils.equals(element.getString("type"), DecorationTypeEnum.PIC_ADVERT.getCode())) {
            return;
        }
        JSONObject props = element.getJSONObject("props");
        Validate.notEmpty(props, "图片广告装修结构数据的props信息不能为空");
        JSONArray jsonArrData = props.getJSONArray("data");
        Validate.notNull(jsonArrData, "图片广告装修结构数据的data信息不能为空");
        // 清空
        jsonArrData.clear();
        // The data was already cleared, so stale entries from the file never survive, even when
        // the tenant has no adverts.
        List<PictureAdvertisement> pas = this.pictureAdvertisementService.findByTenantCode(tenantCode);
        if (CollectionUtils.isEmpty(pas)) {
            return;
        }
        // tstatus 为 1 或 4 + 已上架
        List<PictureAdvertisement> result = pas.stream()
                .filter(
                        e -> (
                                (e.getTstatus().intValue() == 1 ||
                                        e.getTstatus().intValue() == 4)
                                        &&
                                        e.getShelfStatus().intValue() == 1
                        ))
                .collect(Collectors.toList());
        // 下发
        for (PictureAdvertisement e : result) {
            // Serializing and reparsing turns the entity into a JSONObject holding its
            // JSON-visible fields.
            String jsonStr = JSONObject.toJSONString(e);
            JSONObject paJson = JSONObject.parseObject(jsonStr);
            jsonArrData.add(paJson);
        }
    }

    /**
     * 橱窗商品元素加载分组信息
     *
     * @param element
     */
    private void processShopWindow(JSONObject element, String tenantCode) {
        if (!StringUtils.equals(element.getString("type"), DecorationTypeEnum.SHOP_WINDOW.getCode())) {
            return;
        }
        JSONObject props = element.getJSONObject("props");
        Validate.notEmpty(props, "橱窗商品装修结构数据的props信息不能为空");
        JSONArray jsonArrData = props.getJSONArray("data");
        Validate.notNull(jsonArrData, "橱窗商品装修结构数据的data信息不能为空");
        // 清空
        jsonArrData.clear();
        // Shop windows accept only tstatus 1, whereas adverts also accept 4.
        List<ProductGroup> pgs = this.productGroupService.findByTenantCode(tenantCode);
        if (CollectionUtils.isEmpty(pgs)) {
            return;
        }
        // 取 tstatus 为 1 + 已上架 的数据
        List<ProductGroup> result = pgs.stream()
                .filter(
                        e -> (e.getTstatus().intValue() == 1 &&
                                e.getShelfStatus().intValue() == 1))
                .collect(Collectors.toList());
        // 下发
        for (ProductGroup e : result) {
            String jsonStr = JSONObject.toJSONString(e);
            JSONObject pgJson = JSONObject.parseObject(jsonStr);
            jsonArrData.add(pgJson);
        }
    }

    /**
     * 加锁读取装修结构文件内容
     *
     * @param schema
     * @return
     */
    private byte[] getBytes(DecorationTerminalMiniSchema schema) {
        // The key is the path joined with the file name, so reads of the same file contend for one
        // lock.
        String redisLockKey = StringUtils.join(new String[]{schema.getRelativePath(), schema.getFileName()});
        boolean tryLock = false;
        try {
            // The two numbers are timing values in seconds for the mutex service.
            tryLock = this.redisMutexService.tryLock(
                    redisLockKey,
                    TimeUnit.SECONDS,
                    5,
                    2);
            // A failed acquisition is thrown here, then caught below and rethrown with the error
            // prefix.
            if (!tryLock) {
                throw new IllegalArgumentException("加载装修结构信息失败，请重试");
            }
            return this.fileHandleService.findContentByFilePathAndFileRename(schema.getRelativePath(), schema.getFileName());
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            LOGGER.error(errorMsg, e);
            throw new IllegalArgumentException("错误信息：" + errorMsg);
        } finally {
            // The lock is released only when this call acquired it, so a failed attempt never
            // frees another holder's lock.
            if (tryLock) {
                this.redisMutexService.unlock(redisLockKey);
            }
        }
    }

}
