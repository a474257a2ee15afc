/*
 * Serves POST /v1/shortUrl/createShortUrl by passing the bound request object to ShortUrlService
 * and returning the service's response object, which @RestController writes as the response body.
 */
package com.torvevio.empower.business.marketing.controller;

import com.torvevio.empower.business.marketing.service.ShortUrlService;
import com.torvevio.empower.business.marketing.vo.CreateShortUrlRespVo;
import com.torvevio.empower.business.marketing.vo.CreateShortUrlVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = {"短链接控制器"})
@RequestMapping(value = "/v1/shortUrl")
public class ShortUrlController {

    @Autowired
    private ShortUrlService shortUrlService;

    // Without @RequestBody, Spring fills CreateShortUrlVo from request parameters or form fields
    // by property name, not from a JSON body.
    @ApiOperation(value = "生成短链接")
    @PostMapping("createShortUrl")
    public CreateShortUrlRespVo createShortUrl(CreateShortUrlVo createShortUrlVo){
        return shortUrlService.createShortUrl(createShortUrlVo);
    }

}
