/*
 * Checks that the OBS file listener bean stores an uploaded file, returns the same bytes through
 * both itself and the file handle service, and fails reads once the file is deleted. A listener
 * built against an endpoint with nothing listening must raise an error on save. The import
 * endpoint must answer 401 to a raw request but let a signed one reach its runner.
 */
package com.torvevio.empower.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.obs.services.exception.ObsException;
import com.torvevio.empower.JobTestBase;
import com.torvevio.empower.business.common.service.notifier.HuaWeiFileEventListenerImpl;
import com.torvevio.platform.venus.sdk.event.VenusFileEventListener;
import com.torvevio.platform.venus.sdk.service.file.FileHandleService;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Files of the platform file service go to OBS through HuaWeiFileEventListenerImpl, and sign-in guards the API. */
class HuaWeiObsFileJobTest extends JobTestBase {

    @Autowired
    private VenusFileEventListener fileEventListener;
    @Autowired
    private FileHandleService fileHandleService;

    @Test
    void uploadedFileIsSavedReadAndDeletedInObs() throws Exception {
        // The read and delete assertions below only test OBS if the injected listener is the OBS
        // implementation.
        assertTrue(fileEventListener instanceof HuaWeiFileEventListenerImpl);
        // Multi-byte UTF-8 text makes the byte comparison catch any charset change between upload
        // and read.
        byte[] content = "装修布局".getBytes(StandardCharsets.UTF_8);

        JsonNode file = ok(call(MockMvcRequestBuilders.multipart("/v1/venus/files")
                .file(new MockMultipartFile("file", "layout.json", "application/json", content)).param("relativePath", "/obs-test")));
        // The upload response supplies the stored relative path and the generated file name, which
        // together key every later read and the delete.
        String relativePath = file.path("relativeLocal").asText();
        String rename = file.path("fileName").asText();

        assertArrayEquals(content, fileEventListener.onReadFileContent(relativePath, rename));
        assertArrayEquals(content, fileHandleService.findContentByFilePathAndFileRename(relativePath, rename));

        // The delete takes name first and path second, the reverse of the read calls above.
        fileHandleService.deleteByFileNameAndRelativeLocal(rename, relativePath);
        // After the delete, a read throws ObsException instead of returning empty bytes.
        assertThrows(ObsException.class, () -> fileEventListener.onReadFileContent(relativePath, rename));
    }

    @Test
    void failedUploadIsReportedToTheCaller() {
        // Loopback port 1 gives an endpoint where no service is expected, so the upload cannot
        // complete; any RuntimeException satisfies the test.
        VenusFileEventListener unreachable = new HuaWeiFileEventListenerImpl("empower-access", "empower-secret", "http://127.0.0.1:1", "empower");
        assertThrows(RuntimeException.class, () -> unreachable.onSaveFile("/obs-test", "a.txt", "a.txt", new byte[] {1}));
    }

    @Test
    void requestWithoutSignInIsRefusedAndSignedOneReachesTheImportRunner() throws Exception {
        // The raw mockMvc call carries no sign-in and is rejected by security before any
        // controller runs.
        mockMvc.perform(MockMvcRequestBuilders.post("/v1/imports/process/none")).andExpect(status().isUnauthorized());

        // Once signed, the request passes security and the runner refuses it with an error that
        // names the unknown process code none.
        assertTrue(refused(call(MockMvcRequestBuilders.post("/v1/imports/process/none"))).contains("none"));
    }
}
