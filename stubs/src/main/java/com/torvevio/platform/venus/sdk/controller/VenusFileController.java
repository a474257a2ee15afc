package com.torvevio.platform.venus.sdk.controller;

import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.security.sdk.vo.LoginDetails;
import com.torvevio.platform.venus.sdk.service.file.FileHandleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the platform's file upload endpoint: stores one multipart file (part "file") in the
 * folder relativePath (optional) and answers with its OrdinaryFileVo, whose relativeLocal and
 * fileName are what other requests refer to.
 */
@RestController
@RequestMapping("/v1/venus/files")
public class VenusFileController extends BaseController {

    @Autowired
    private FileHandleService fileHandleService;

    @PostMapping
    public ResponseModel upload(@RequestParam("file") MultipartFile file,
                                @RequestParam(name = "relativePath", required = false) String relativePath) {
        try {
            return buildHttpResult(fileHandleService.fileUpload(relativePath, currentAccount(), null,
                file.getOriginalFilename(), file.getBytes()));
        } catch (Exception e) {
            return buildHttpResultForException(e);
        }
    }

    private static String currentAccount() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null || authentication instanceof AnonymousAuthenticationToken) {
            return null;
        }
        if (authentication.getDetails() instanceof LoginDetails) {
            return ((LoginDetails) authentication.getDetails()).getAccount();
        }
        return authentication.getName();
    }
}
