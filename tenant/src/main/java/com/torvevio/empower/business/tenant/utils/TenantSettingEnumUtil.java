/*
 * Packs per-tenant on/off switches into one long, in which each TenantSettingSwitchEnum owns the
 * bit given by its binary bit and a set bit means enabled, and unpacks that long again. Bit-level
 * edits go through an int array of 0/1 digits indexed from the least significant bit.
 * longToBinaryByteArray builds that array from the long's binary string, addMissEnums pads it to
 * the enum count with default values, and binaryByteArrayToLong turns it back into a number. A
 * switch that neither the stored value nor the caller covers falls back to its enum default.
 */
package com.torvevio.empower.business.tenant.utils;

import com.torvevio.empower.business.tenant.common.enums.TenantSettingSwitchEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.util.CollectionUtils;

public class TenantSettingEnumUtil {

    /**
     * 获取租户默认的配置信息值
     * @return
     */
    public static Long getDefaultSettingSwitch(){
        // Adds 1 << binaryBit for every enum whose default is non-zero; for example, defaults of 1
        // on bits 0 and 2 and 0 on bit 1 give 1 + 4 = 5.
        long num = 0;
        for (TenantSettingSwitchEnum settingSwitchEnum : TenantSettingSwitchEnum.values()) {
            Integer enable = settingSwitchEnum.getDefaultValue();
            if (enable != 0){
                Long binaryBit = settingSwitchEnum.getBinaryBit();
                num += 1l << binaryBit;
            }
        }
        return num;
    }

    /**
     * 因为设置的时候是用按位计算的方式进行添加的，所以需要每个字节都补齐，未排列到的补充默认数值
     * @param baseSettingSwitchMap
     * @return
     */
    public static Long getSettingSwitchByEnums(Map<TenantSettingSwitchEnum, Integer> baseSettingSwitchMap) {
        // A null or empty map yields the default switch value rather than zero.
        if(CollectionUtils.isEmpty(baseSettingSwitchMap)){
            // 没有传入要设置的租户配置，直接返回租户默认的配置
            return getDefaultSettingSwitch();
        }
        // 通过传在的字节集合，计算出应该生成的二进制的数值类型（long）
        Map<Long, Integer> tenantSettingSwitchEnumMap = new HashMap<>(baseSettingSwitchMap.size());
        // Keys are resolved again through their binary bit and stored by bit number, so the loop
        // below can look each enum up by its bit; a null lookup result fails Validate.notNull with
        // a NullPointerException.
        baseSettingSwitchMap.forEach((k,v) ->{
            // 1. 先通过二进制位上的数值，找到对应的枚举类型
            TenantSettingSwitchEnum enumByBinaryBit = TenantSettingSwitchEnum.
                    findTenantSettingSwitchEnumByBinaryBit(k.getBinaryBit());
            Validate.notNull(enumByBinaryBit, "未找到指定:%s 序号的配置项枚举，请检查！！！", k.getBinaryBit());
            tenantSettingSwitchEnumMap.put(enumByBinaryBit.getBinaryBit(), v);
        });
        // 2. 将枚举总数据信息，对参数进行填入，设置
        long baseSettingSwitch = 0;
        for (TenantSettingSwitchEnum settingSwitchEnum : TenantSettingSwitchEnum.values()) {
            // 判断传入的数据集合中有没有，没有就默认的数值
            Integer enable = settingSwitchEnum.getDefaultValue();
            // Caller values override the default only for this computation, and any non-zero value
            // counts as enabled, so passing 2 sets the bit just as 1 does.
            if (tenantSettingSwitchEnumMap.containsKey(settingSwitchEnum.getBinaryBit())){
                // 用传入的类别数据，替换数据字典的默认值（只用于本次计算，不改动枚举的默认值）
                enable = tenantSettingSwitchEnumMap.get(settingSwitchEnum.getBinaryBit());
            }
            if (enable != 0){
                Long binaryBit = settingSwitchEnum.getBinaryBit();
                baseSettingSwitch += 1l << binaryBit;
            }
        }
        return baseSettingSwitch;
    }

    /**
     * 通过租户配置信息获取对应的枚举配置数值信息
     * 获取到的时候，因为保存的时候进行二进制补齐的，所以获取的时候需要判断二进制位置是否有默认值
     * @param baseSettingSwitch 租户配置值
     * @return
     */
    public static Map<TenantSettingSwitchEnum, Integer> getSettingSwitchEnumsBySetting(Long baseSettingSwitch) {
        // Without a stored value, every switch reports its default.
        if(baseSettingSwitch == null){
            return Arrays.stream(TenantSettingSwitchEnum.values())
                    .collect(Collectors.toMap(Function.identity(),TenantSettingSwitchEnum::getDefaultValue));
        }
        // 1. 获取long位存储的租户配置信息
        int[] binaryByteArray = longToBinaryByteArray(baseSettingSwitch, null);
        Validate.isTrue(Objects.nonNull(binaryByteArray) && binaryByteArray.length > 0,
                "通过租户的配置值：%s, 获取到的配置信息数组为空", baseSettingSwitch.longValue());
        // 2. 根据配置枚举类型中的字节类型对租户的配置项对照
        Map<TenantSettingSwitchEnum, Integer> baseSettingSwitchMap = new HashMap<>();
        for (TenantSettingSwitchEnum tenantSettingSwitchEnum : TenantSettingSwitchEnum.values()) {
            // Bits beyond the array lie above the highest set bit and take the enum default; with
            // value 1 and enums on bits 0 to 2, bit 0 reads 1 and bits 1 and 2 read their
            // defaults.
            if(tenantSettingSwitchEnum.getBinaryBit() < binaryByteArray.length){
                baseSettingSwitchMap.put(tenantSettingSwitchEnum,binaryByteArray[tenantSettingSwitchEnum.getBinaryBit().intValue()]);
            }else{
                baseSettingSwitchMap.put(tenantSettingSwitchEnum,tenantSettingSwitchEnum.getDefaultValue());
            }
        }
        return baseSettingSwitchMap;
    }

    /**
     * 将配置项的数据信息设置到信息上
     * @param baseSettingSwitch 租户配置值
     * @param baseSettingSwitchMap 枚举类型对应的值
     */
    public static Long setSettingSwitchByEnums(Long baseSettingSwitch,
                                               Map<TenantSettingSwitchEnum, Integer> baseSettingSwitchMap) {
        // Padding to the enum count first lets each enum bit be written by index, while unlisted
        // switches keep their stored digit or, above the stored highest set bit, their default.
        int[] totalBinaries = addMissEnums(baseSettingSwitch);
        Validate.isTrue(Objects.nonNull(totalBinaries) && totalBinaries.length > 0, "填充后的配置信息数组为空");
        baseSettingSwitchMap.forEach((tenantSettingSwitchEnum, isEnable) ->{
            TenantSettingSwitchEnum enumByBinaryBit = TenantSettingSwitchEnum.
                    findTenantSettingSwitchEnumByBinaryBit(tenantSettingSwitchEnum.getBinaryBit());
            int binaryBit = enumByBinaryBit.getBinaryBit().intValue();
            // 计算租户配置枚举类型中的二进制位的数据位置，若超过当前long位的二进制长度直接抛出异常
            Validate.isTrue(totalBinaries.length > binaryBit,
                    "补充失败, 需要补充的二进制数据长度：%s 大于了 系统设置的最大长度：%s", binaryBit,totalBinaries.length);
            // Any non-zero value becomes 1, so the array stays binary for binaryByteArrayToLong.
            totalBinaries[binaryBit] = isEnable == 0 ? 0:1;
        });
        return binaryByteArrayToLong(totalBinaries);
    }

    /**
     * 将配置项的数据信息设置到信息上
     * @param baseSettingSwitch 租户配置值
     * @param tenantSettingSwitchEnum 枚举类型对应的值
     */
    public static Long setSettingSwitchByEnum(Long baseSettingSwitch,
                                               TenantSettingSwitchEnum tenantSettingSwitchEnum) {

        // Unlike the map variant, a null stored value here returns null instead of starting from
        // the defaults.
        if(Objects.isNull(baseSettingSwitch) || Objects.isNull(tenantSettingSwitchEnum)){
            return null;
        }

        // 获取租户基础的信息值，并且补齐数据(baseSettingSwitch为租户配置值-二进制长度)
        int[] totalBinaries = addMissEnums(baseSettingSwitch);
        Validate.isTrue(totalBinaries.length > 0, "获取到的配置信息数组为空");

        TenantSettingSwitchEnum enumByBinaryBit = TenantSettingSwitchEnum.
                findTenantSettingSwitchEnumByBinaryBit(tenantSettingSwitchEnum.getBinaryBit());
        int binaryBit = enumByBinaryBit.getBinaryBit().intValue();
        // 计算租户配置枚举类型中的二进制位的数据位置，若超过当前long位的二进制长度直接抛出异常
        Validate.isTrue(totalBinaries.length > binaryBit,
                "补充失败, 需要补充的二进制数据长度：%s 大于了 系统设置的最大长度：%s", binaryBit,totalBinaries.length);
        // The bit is set from the enum's own default value rather than a caller-supplied one, so
        // this call resets one switch to its default.
        totalBinaries[binaryBit] = tenantSettingSwitchEnum.getDefaultValue() == 0 ? 0:1;
        return binaryByteArrayToLong(totalBinaries);
    }

    /**
     * 根据枚举类型的数据排位，计算tenantSettingSwitchEnum在配置项的值
     * @param baseSettingSwitch
     * @return
     */
    public static Integer getSettingIsEnableByNum(Long baseSettingSwitch,TenantSettingSwitchEnum tenantSettingSwitchEnum) {

        if(Objects.isNull(tenantSettingSwitchEnum)){
            return null;
        }

        TenantSettingSwitchEnum enumByBinaryBit = TenantSettingSwitchEnum.
                findTenantSettingSwitchEnumByBinaryBit(tenantSettingSwitchEnum.getBinaryBit());

        // A null stored value reads as the enum default.
        if(Objects.isNull(baseSettingSwitch)){
            return enumByBinaryBit.getDefaultValue();
        }

        // The array is padded or cut to the enum count, so a bit above the stored highest set bit
        // reads 0.
        int[] binaryByteArray = longToBinaryByteArray(baseSettingSwitch,TenantSettingSwitchEnum.values().length);
        int binaryBit = enumByBinaryBit.getBinaryBit().intValue();
        return binaryByteArray[binaryBit];
    }

    /**
     * 是否有漏掉的枚举，然后按照二进制长度位填充进去
     * @param baseSettingSwitch 当前租户配置项数据值
     * @return
     */
    private static int[] addMissEnums(Long baseSettingSwitch) {
        // A null stored value yields the defaults, already padded to the enum count.
        if(Objects.isNull(baseSettingSwitch)){
            // 1. 如果租户的配置项值为空，则获取默认的值信息
            Long defaultSettingSwitch = getDefaultSettingSwitch();
            return longToBinaryByteArray(defaultSettingSwitch,TenantSettingSwitchEnum.values().length);
        }
        // 2. 获取租户原始配置项的二进制位长度
        int[] binaryByteArray = longToBinaryByteArray(baseSettingSwitch,null);
        Validate.isTrue(Objects.nonNull(binaryByteArray) && binaryByteArray.length > 0,
                "通过租户的配置值：%s, 获取到的配置信息数组为空", baseSettingSwitch.longValue());
        // 3. 获取配置枚举的长度
        TenantSettingSwitchEnum[] values = TenantSettingSwitchEnum.values();
        // 4. 租户配置值的二进制长度超过了当前系统配置的上限，直接抛出异常
        Validate.validIndex(values, binaryByteArray.length -1,
                "补充失败, 需要补充的二进制数据长度：%s 大于了 系统设置的最大长度：%s", binaryByteArray.length,values.length);
        // 5. 长度相同直接返回租户的配置项值
        if(binaryByteArray.length == values.length){
            return binaryByteArray;
        }
        // 5. 获取当前最大的配置项长度，便于构造一个新的位长度数据
        Long defaultSettingSwitch = getDefaultSettingSwitch();
        // Starts from the defaults at full length, so positions the stored number does not reach
        // keep their default value.
        int[] totalBinaries = longToBinaryByteArray(defaultSettingSwitch,TenantSettingSwitchEnum.values().length);
        Validate.isTrue(Objects.nonNull(totalBinaries) && totalBinaries.length > 0, "获取租户的默认配置信息数组为空");
        // 6. 将已保存的数据，并且按照二进制位的长度
        for (int i = 0;i < totalBinaries.length && binaryByteArray.length > i;i++){
            totalBinaries[i] = binaryByteArray[i];
        }
        return totalBinaries;
    }

    private static int[] longToBinaryByteArray(Long baseSettingSwitch,Integer length){
        if(Objects.isNull(baseSettingSwitch)){
            return null;
        }
        // Reversing the binary string puts the least significant bit at index 0, so the array
        // index equals the binary bit; 6 becomes "110" and then [0,1,1].
        char[] chars = StringUtils.reverse(Long.toBinaryString(baseSettingSwitch)).toCharArray();
        // 如果length不为空，则是指定长度（默认二进制的长度分配长度）
        int[] bits = new int[Objects.isNull(length) ? chars.length:length];
        for (int i = 0;i < bits.length && chars.length > i;i++){
            bits[i] = Character.digit(chars[i],10);
        }
        return bits;
    }

    private static Long binaryByteArrayToLong(int[] binaryArray){
        if(Objects.isNull(binaryArray) || binaryArray.length == 0){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Walks from the last index down so the highest bit is written first, undoing the
        // reversal; [0,1,1] builds "110", which parses to 6.
        for (int i = binaryArray.length - 1;i >= 0;i--){
            sb.append(binaryArray[i]);
        }
        return Long.parseLong(sb.toString(),2);
    }
}
