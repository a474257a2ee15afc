/*
 * Covers SMS campaigns against stubbed gateway and short-link services, using balance, customer
 * and campaign helpers from MarketingTestSupport. Each test recharges first and then checks the
 * balance through surplus after every step that freezes, uses or gives back SMS. Campaigns are
 * made through createCampaign, and their per-phone send records are read by message code; status
 * reports arrive asynchronously, so await polls before the records are checked. Steps that go
 * around the controllers, such as the order listener and the Redis balance map, set the tenant
 * context themselves.
 */
package com.torvevio.empower.marketing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.business.marketing.service.listener.OrderInfoForMarketingMessageListenerImpl;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * SMS campaigns: an immediate campaign to customers is sent through the gateway, reported back and
 * settled (balance frozen, refused and undelivered SMS given back), clicks and orders are marked,
 * the SMS count follows the text length, a campaign beyond the balance is refused, customers are
 * imported from Excel, and short links are made.
 */
class MarketingJobTest extends MarketingTestSupport {

    /**
     * Called directly to stand for an order being created for a customer, instead of going through
     * an order endpoint.
     */
    @Autowired
    private OrderInfoForMarketingMessageListenerImpl orderCreatedListener;
    /**
     * Used only to remove the cached balance keys in the cache-loss test.
     */
    @Autowired
    private RedissonClient redissonClient;

    @Test
    void campaignIsSentReportedAndSettled() throws Exception {
        recharge(100);
        assertEquals(100, surplus());
        String a = createCustomer("甲商店", "13911110001").path("customerCode").asText();
        String b = createCustomer("乙商店", "13911110002").path("customerCode").asText();
        String c = createCustomer("丙商店", "13911110003").path("customerCode").asText();
        // The stub gateway blacklists c's number before sending, so that record later fails with
        // the 号码黑名单 reason.
        stub(MockMvcRequestBuilders.post("/stubs/mt-sms/blacklist").param("mobile", "13911110003"));

        // There are four recipients: three specified customers and one imported entry whose phone,
        // 12345, is malformed; coverUser counts all four.
        JsonNode created = ok(createCampaign(campaign("新品推荐", "{name}您好，新品已上架", 1, System.currentTimeMillis(), 2,
                list(specified(a), specified(b), specified(c), imported("丁", "12345")))));
        String id = created.path("id").asText();
        String code = created.path("messageCode").asText();
        assertTrue(code.startsWith("DX"), code);
        assertEquals(4, created.path("coverUser").asInt());
        // four SMS frozen; the gateway refuses the malformed number and its SMS is given back
        assertEquals(97, surplus());
        // Right after sending, the campaign has sendStatus 5 and counts the three numbers the
        // gateway accepted. The stub files them under the message code without its DX prefix, a
        // bar and the tenant code, each with its own name parameter.
        JsonNode sending = message(id);
        assertEquals(5, sending.path("sendStatus").asInt());
        assertEquals(3, sending.path("sentSuccessfully").asInt());
        JsonNode atGateway = stub(MockMvcRequestBuilders.get("/stubs/mt-sms/messages").param("requestId", code.substring(2) + "|" + tenantCode));
        assertEquals(3, atGateway.size());
        assertTrue(StreamSupport.stream(atGateway.spliterator(), false).anyMatch(m -> m.path("templateParas").path("name").asText().equals("甲商店")));

        // Once a report has arrived, the records are indexed by phone; there are three because the
        // malformed number has none. The content is the 【经销商】 signature followed by the text with
        // {name} filled in.
        await("状态报告", () -> StreamSupport.stream(records(code).spliterator(), false).anyMatch(r -> r.path("sendStatus").asInt() == 2));
        Map<String, JsonNode> byPhone = new HashMap<>();
        records(code).forEach(r -> byPhone.put(r.path("phone").asText(), r));
        assertEquals(3, byPhone.size());
        assertEquals("号码黑名单", byPhone.get("13911110003").path("failureReason").asText());
        assertEquals("【经销商】甲商店您好，新品已上架", byPhone.get("13911110001").path("messageContent").asText());
        assertEquals(1, byPhone.get("13911110001").path("sendStatus").asInt());

        // the reconcile run settles the campaign from the reports and gives back the undelivered SMS
        ok(postParams("/v1/marketingMessage/timingUpdateSmsData"));
        // After settlement, two SMS are delivered and one fails, and the balance goes from 97 to
        // 98 as the blacklisted SMS is given back. Two SMS are therefore used in all, which the
        // one-day count and the usage records repeat.
        JsonNode settled = message(id);
        assertEquals(2, settled.path("sendStatus").asInt());
        assertEquals(2, settled.path("sentSuccessfully").asInt());
        assertEquals(1, settled.path("sendFailure").asInt());
        assertEquals(98, surplus());
        assertEquals(2, ok(get("/v1/messageRechargeRecord/findSmsNumInfoByTenantCode", "tenantCode", tenantCode)).path("oneDayNum").asInt());
        JsonNode reduce = ok(get("/v1/messageUsageRecord/findByConditions", "recordType", 2)).path("content").get(0);
        assertEquals(2, reduce.path("quantity").asInt());
        assertEquals(1, reduce.path("failSend").asInt());
        assertEquals(2, ok(get("/v1/messageUsageRecord/findByConditions", "recordType", 1)).path("content").get(0).path("quantity").asInt());

        // the customer clicks the link and then orders
        ok(post("/v1/messageSendRecord/clickUrl", Map.of("tenantCode", tenantCode, "customerCode", a, "messageCode", code)));
        // Only the customer code is set on the order. The tenant is set around the call and reset
        // in finally, and the call marks a's record as ordered.
        OrderInfo order = new OrderInfo();
        order.setCustomerCode(a);
        TenantContextHolder.setTenant(tenantCode);
        try {
            orderCreatedListener.onOrderCreated(order);
        } finally {
            TenantContextHolder.setTenant(null);
        }
        JsonNode recordA = ok(get("/v1/messageSendRecord/findDetailsById", "id", byPhone.get("13911110001").path("id").asText()));
        assertTrue(recordA.path("click").asBoolean());
        assertTrue(recordA.path("placeOrder").asBoolean());
        // With one click out of three sent SMS, the click percentage is 1/3, shown as 33%.
        JsonNode statistics = ok(get("/v1/messageSendRecord/statisticsByMessageCode", "messageCode", code));
        assertEquals(3, statistics.path("sendCount").asInt());
        assertEquals(2, statistics.path("successCount").asInt());
        assertEquals("33%", statistics.path("clikPercentage").asText());

        // The view keeps all four recipients. Three mappings carry a customer code, and the
        // imported one has sendCustomerType 3 with phone 12345.
        assertEquals(4, ok(get("/v1/marketingMessageVo/findDetailsById", "id", id)).path("specifiedCustomerVos").size());
        JsonNode mappings = ok(get("/v1/messageCustomerMapping/findDetailsByMarketingMessage", "marketingMessage", id));
        assertEquals(3, StreamSupport.stream(mappings.spliterator(), false).filter(m -> m.hasNonNull("customerCode")).count());
        assertTrue(StreamSupport.stream(mappings.spliterator(), false).anyMatch(m -> m.path("sendCustomerType").asInt() == 3 && "12345".equals(m.path("phone").asText())));
        assertEquals(1, ok(get("/v1/variableConfig/findDetailsByMarketingMessage", "marketingMessage", id)).size());
        assertEquals(1, ok(get("/v1/marketingMessage/findByConditions", "sendStatus", 2)).path("totalElements").asInt());
    }

    @Test
    void aCustomersSignInMarksItsSmsClicked() throws Exception {
        recharge(10);
        String phone = "13955550002";
        String customer = createCustomer("登录商店", phone).path("customerCode").asText();
        String code = ok(createCampaign(campaign("登录有礼", "{name}您好", 1, System.currentTimeMillis(), 2, list(specified(customer))))).path("messageCode").asText();
        // Waits until the single record reaches sendStatus 1, and it is still unclicked at that
        // point.
        await("状态报告", () -> records(code).path(0).path("sendStatus").asInt() == 1);
        assertFalse(records(code).path(0).path("click").asBoolean());
        // the customer signs in to the mini-program (its phone, and the phone as first password)
        assertEquals(200, mockMvc.perform(MockMvcRequestBuilders.get("/v1/customer/findDetailsByCustomerCode").param("customerCode", customer)
                .with(httpBasic(phone, phone)).header("tenantCode", tenantCode)).andReturn().getResponse().getStatus());
        // Signing in with HTTP Basic and the tenantCode header marks the record as clicked, though
        // no link was opened.
        assertTrue(records(code).path(0).path("click").asBoolean());
    }

    @Test
    void smsCountFollowsTextLengthAndBalanceIsChecked() throws Exception {
        recharge(4);
        String filler = "新".repeat(64);
        // signature (5) + filler (64) + name: 70 characters are one SMS, 71 are two, then 67 a part
        Map<String, Object> campaign = campaign("长短信", "{name}" + filler, 1, System.currentTimeMillis(), 3,
                list(imported("甲", "13922220001"), imported("乙乙", "13922220002")));
        // 甲 makes 70 characters, which is one SMS, and 乙乙 makes 71, which is two; with a recharge
        // of 4, three are used and 1 is left.
        String code = ok(createCampaign(campaign)).path("messageCode").asText();
        Map<String, Integer> counts = new HashMap<>();
        records(code).forEach(r -> counts.put(r.path("phone").asText(), r.path("smsCount").asInt()));
        assertEquals(Map.of("13922220001", 1, "13922220002", 2), counts);
        assertEquals(1, surplus());

        // 丙 makes 70 characters, one SMS, while a 64-character name makes 5 + 64 + 64 = 133, two
        // parts of 67. That gives three SMS against a balance of 1, so the campaign is refused,
        // the balance stays 1 and no second campaign is saved.
        campaign.put("specifiedCustomerVos", list(imported("丙", "13922220003"), imported("丁".repeat(64), "13922220004")));
        assertTrue(refused(createCampaign(campaign)).contains("短信余量不足"));
        assertEquals(1, surplus());
        assertEquals(1, ok(get("/v1/marketingMessage/findByConditions")).path("totalElements").asInt());
    }

    @Test
    void aSentCampaignIsNotEditedBackToWaiting() throws Exception {
        recharge(5);
        JsonNode sent = ok(createCampaign(campaign("已发送", "{name}您好", 1, System.currentTimeMillis(), 3, list(imported("甲", "13966660001")))));
        // a form opened while the campaign was waiting still carries that status
        Map<String, Object> form = campaign("已发送改", "{name}您好", 1, System.currentTimeMillis(), 3, list(imported("甲", "13966660001")));
        // The form carries the created campaign's id, code and tenant with sendStatus 1. The patch
        // is refused with a message about 待发送或者已取消, and the stored status stays 5.
        form.putAll(Map.of("id", sent.path("id").asText(), "messageCode", sent.path("messageCode").asText(), "tenantCode", tenantCode,
                "sendStatus", 1, "coverUser", 1));
        assertTrue(refused(patch("/v1/marketingMessageVo", form)).contains("待发送或者已取消"));
        assertEquals(5, message(sent.path("id").asText()).path("sendStatus").asInt());
    }

    @Test
    void aCampaignWithoutVariablesIsSent() throws Exception {
        recharge(5);
        Map<String, Object> notice = campaign("通知", "本周新品已上架", 1, System.currentTimeMillis(), 3, list(imported("甲", "13966660002")));
        // With no variables, the text goes out unchanged after the signature, using one SMS, so
        // the balance falls from 5 to 4.
        notice.put("variableConfig", List.of());
        JsonNode created = ok(createCampaign(notice));
        assertEquals(1, created.path("coverUser").asInt());
        assertEquals("【经销商】本周新品已上架", records(created.path("messageCode").asText()).get(0).path("messageContent").asText());
        assertEquals(4, surplus());
    }

    @Test
    void aRechargeAfterTheBalanceCacheIsLostKeepsTheEarlierBalance() throws Exception {
        recharge(10);
        // Both cached balance keys are removed before the second recharge; the result of 15 shows
        // the earlier 10 is kept rather than the count starting again from 5.
        redissonClient.getMap("tenantCode:smsMsgInfoMap").fastRemove("tenantCode:totalRechargeNum:" + tenantCode, "tenantCode:surplusNum:" + tenantCode);
        recharge(5);
        assertEquals(15, surplus());
    }

    @Test
    void scopeCampaignReachesTheLevelsCustomersAndIsDeleted() throws Exception {
        recharge(10);
        JsonNode customer = createCustomer("戊商店", "13955550001");
        JsonNode level = ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", customer.path("customerCode").asText())).path("customerLevel");
        // No recipient list is given; the campaign targets the customer level read from the new
        // customer's details, and its one record belongs to that customer.
        Map<String, Object> campaign = campaign("会员日", "{name}会员日快乐", 1, System.currentTimeMillis(), 1, null);
        campaign.put("customerLevels", list(Map.of("id", level.path("id").asText(), "levelCode", level.path("levelCode").asText(),
                "levelName", level.path("levelName").asText())));
        JsonNode created = ok(createCampaign(campaign));
        assertEquals(customer.path("customerCode").asText(), records(created.path("messageCode").asText()).get(0).path("customerCode").asText());
        JsonNode view = ok(get("/v1/marketingMessageVo/findDetailsById", "id", created.path("id").asText()));
        assertEquals(level.path("levelCode").asText(), view.path("customerLevels").get(0).path("levelCode").asText());

        // After the delete, no campaign is left for this tenant.
        ok(delete("/v1/marketingMessage/" + created.path("id").asText()));
        assertEquals(0, ok(get("/v1/marketingMessage/findByConditions")).path("totalElements").asInt());
    }

    @Test
    void customersAreImportedFromExcel() throws Exception {
        // The sheet name, the note in row 0 and the required headers in row 1 form the template
        // the import checks; data starts at row 2. Imported rows come back with sendCustomerType
        // 3.
        XSSFWorkbook template = new XSSFWorkbook();
        Sheet sheet = template.createSheet("发送营销短信的客户数据");
        sheet.createRow(0).createCell(0).setCellValue("每次最多导入2000个客户");
        sheet.createRow(1).createCell(0).setCellValue("*客户名称（必填）");
        sheet.getRow(1).createCell(1).setCellValue("*手机号码（必填）");
        sheet.createRow(2).createCell(0).setCellValue("张三");
        sheet.getRow(2).createCell(1).setCellValue("13933330001");
        JsonNode rows = ok(call(MockMvcRequestBuilders.multipart("/v1/imports/process/smsCustomerImport").file(excel("file", template))));
        assertEquals(1, rows.size());
        assertEquals("张三", rows.get(0).path("customerName").asText());
        assertEquals("13933330001", rows.get(0).path("phone").asText());
        assertEquals(3, rows.get(0).path("sendCustomerType").asInt());

        // This workbook has only a header row in which the phone is the first column; the data row
        // has the phone first and the name second.
        XSSFWorkbook plain = new XSSFWorkbook();
        Sheet list = plain.createSheet("客户");
        list.createRow(0).createCell(0).setCellValue("手机号码");
        list.createRow(1).createCell(0).setCellValue("13933330002");
        list.getRow(1).createCell(1).setCellValue("李四");
        JsonNode imported = ok(call(MockMvcRequestBuilders.multipart("/v1/marketingMessage/importCustomer").file(excel("excelFile", plain))));
        assertEquals("13933330002", imported.get(0).path("phone").asText());
        assertEquals("李四", imported.get(0).path("customerName").asText());

        // The template's only sheet is renamed and the workbook is written again, so the same data
        // is refused as 模板不一致.
        sheet.getWorkbook().setSheetName(0, "客户数据");
        assertTrue(refused(call(MockMvcRequestBuilders.multipart("/v1/imports/process/smsCustomerImport").file(excel("file", template))))
                .contains("模板不一致"));
    }

    @Test
    void shortLinkIsMade() throws Exception {
        // The tenant code in the page path lets this test's link be picked out among others that
        // the stub has recorded. The message supplier prints both the answer and the stub's links
        // if no match is found.
        String page = "pages/goods/detail?id=" + tenantCode;
        JsonNode answer = postParams("/v1/shortUrl/createShortUrl", "pageUrl", page);
        JsonNode links = stub(MockMvcRequestBuilders.get("/stubs/short-url/links"));
        assertTrue(StreamSupport.stream(links.spliterator(), false).anyMatch(l -> page.equals(l.path("pageUrl").asText())
                && "wx-empower".equals(l.path("wxAppId").asText())
                && l.path("MiniProgramUrl").asText().equals(answer.path("miniProgramUrl").asText())
                && l.path("MiniProgramHttpUrl").asText().equals(answer.path("miniProgramHttpUrl").asText())), () -> answer + " " + links);
    }

    /**
     * The part name varies because the two import endpoints expect different parts, "file" and
     * "excelFile"; the file name and xlsx content type are fixed.
     */
    private static MockMultipartFile excel(String part, XSSFWorkbook workbook) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        return new MockMultipartFile(part, "客户.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", out.toByteArray());
    }
}
