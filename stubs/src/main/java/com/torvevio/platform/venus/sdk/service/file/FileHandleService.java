package com.torvevio.platform.venus.sdk.service.file;

import com.torvevio.platform.venus.sdk.entity.VenusFileEntity;
import com.torvevio.platform.venus.sdk.event.VenusFileEventListener;
import com.torvevio.platform.venus.sdk.repository.VenusFileEntityRepository;
import com.torvevio.platform.venus.sdk.vo.OrdinaryFileVo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the platform's file service. A file lives in a folder (relativeLocal, e.g.
 * "/decoration"; kept as "/a/b") under a stored name; its contents sit on local disk under the
 * setting venus.file.root (default ${java.io.tmpdir}/empower-files), or, when a
 * VenusFileEventListener bean exists, are saved, read and deleted through it instead. Every stored
 * file has a record in engine_file.
 */
@Service
public class FileHandleService {

    @Value("${venus.file.root:${java.io.tmpdir}/empower-files}")
    private String root;
    @Autowired
    private VenusFileEntityRepository venusFileEntityRepository;
    @Autowired
    private ObjectProvider<VenusFileEventListener> fileEventListeners;

    /**
     * Stores the content in the folder relativePath (blank: a folder named after today, "/yyyyMMdd")
     * under fileRename, or under a new unique name keeping the original extension when fileRename
     * is blank. Storing again under the same folder and name replaces the content and its record.
     */
    @Transactional
    public OrdinaryFileVo fileUpload(String relativePath, String creator, String fileRename, String originalFileName, byte[] content) {
        Validate.notNull(content, "上传文件的内容不能为空");
        String relativeLocal = StringUtils.isBlank(relativePath)
            ? "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) : normalizeFolder(relativePath);
        String originalName = StringUtils.isBlank(originalFileName) ? fileRename : FilenameUtils.getName(originalFileName);
        String storedName;
        if (StringUtils.isBlank(fileRename)) {
            String extension = FilenameUtils.getExtension(originalName);
            storedName = UUID.randomUUID().toString().replace("-", "") + (StringUtils.isBlank(extension) ? "" : "." + extension);
        } else {
            storedName = checkName(fileRename);
        }
        if (originalName == null) {
            originalName = storedName;
        }

        Optional<VenusFileEventListener> listener = fileEventListeners.orderedStream().findFirst();
        if (listener.isPresent()) {
            listener.get().onSaveFile(relativeLocal, originalName, storedName, content);
        } else {
            Path path = resolve(relativeLocal, storedName);
            try {
                Files.createDirectories(path.getParent());
                Files.write(path, content);
            } catch (IOException e) {
                throw new UncheckedIOException("文件保存失败：" + e.getMessage(), e);
            }
        }

        VenusFileEntity entity = venusFileEntityRepository.findByFileNameAndRelativeLocal(storedName, relativeLocal);
        if (entity == null) {
            entity = new VenusFileEntity();
            entity.setFileName(storedName);
            entity.setRelativeLocal(relativeLocal);
        }
        entity.setOriginalFileName(originalName);
        entity.setFileSize((long) content.length);
        entity.setCreator(creator);
        entity.setCreateTime(new Date());
        return toVo(venusFileEntityRepository.save(entity));
    }

    /** The stored content, or null when there is no such file (on the local disk). */
    public byte[] findContentByFilePathAndFileRename(String relativePath, String fileRename) {
        if (StringUtils.isAnyBlank(relativePath, fileRename)) {
            return null;
        }
        String relativeLocal = normalizeFolder(relativePath);
        String storedName = checkName(fileRename);
        Optional<VenusFileEventListener> listener = fileEventListeners.orderedStream().findFirst();
        if (listener.isPresent()) {
            return listener.get().onReadFileContent(relativeLocal, storedName);
        }
        Path path = resolve(relativeLocal, storedName);
        if (!Files.isRegularFile(path)) {
            return null;
        }
        try {
            return Files.readAllBytes(path);
        } catch (IOException e) {
            throw new UncheckedIOException("文件读取失败：" + e.getMessage(), e);
        }
    }

    /** The record of the file stored under fileName in the folder relativeLocal, or null. */
    public OrdinaryFileVo findByFileNameAndRelativeLocal(String fileName, String relativeLocal) {
        if (StringUtils.isAnyBlank(fileName, relativeLocal)) {
            return null;
        }
        return toVo(venusFileEntityRepository.findByFileNameAndRelativeLocal(fileName, normalizeFolder(relativeLocal)));
    }

    /** Removes the file's content and record; an unknown file is ignored. */
    @Transactional
    public void deleteByFileNameAndRelativeLocal(String fileName, String relativeLocal) {
        if (StringUtils.isAnyBlank(fileName, relativeLocal)) {
            return;
        }
        String folder = normalizeFolder(relativeLocal);
        String storedName = checkName(fileName);
        VenusFileEntity entity = venusFileEntityRepository.findByFileNameAndRelativeLocal(storedName, folder);
        Optional<VenusFileEventListener> listener = fileEventListeners.orderedStream().findFirst();
        if (listener.isPresent()) {
            listener.get().onDeleteFile(folder, entity == null ? storedName : entity.getOriginalFileName(), storedName);
        } else {
            try {
                Files.deleteIfExists(resolve(folder, storedName));
            } catch (IOException e) {
                throw new UncheckedIOException("文件删除失败：" + e.getMessage(), e);
            }
        }
        if (entity != null) {
            venusFileEntityRepository.delete(entity);
        }
    }

    /** "a\\b/", "/a//b" and "a/b" all become "/a/b"; ".." is refused. */
    private static String normalizeFolder(String relativePath) {
        String folder = relativePath.trim().replace('\\', '/').replaceAll("/+", "/");
        folder = StringUtils.removeEnd(StringUtils.prependIfMissing(folder, "/"), "/");
        for (String part : folder.split("/")) {
            Validate.isTrue(!"..".equals(part) && !".".equals(part), "文件相对路径不合法：%s", relativePath);
        }
        return folder.isEmpty() ? "/" : folder;
    }

    private static String checkName(String fileName) {
        Validate.isTrue(!fileName.contains("/") && !fileName.contains("\\") && !"..".equals(fileName) && !".".equals(fileName),
            "文件名不合法：%s", fileName);
        return fileName;
    }

    private Path resolve(String relativeLocal, String storedName) {
        Path base = Paths.get(root).toAbsolutePath().normalize();
        Path path = base.resolve(relativeLocal.substring(1)).resolve(storedName).normalize();
        Validate.isTrue(path.startsWith(base), "文件路径不合法：%s/%s", relativeLocal, storedName);
        return path;
    }

    private static OrdinaryFileVo toVo(VenusFileEntity entity) {
        if (entity == null) {
            return null;
        }
        OrdinaryFileVo vo = new OrdinaryFileVo();
        vo.setId(entity.getId());
        vo.setFileName(entity.getFileName());
        vo.setOriginalFileName(entity.getOriginalFileName());
        vo.setRelativeLocal(entity.getRelativeLocal());
        vo.setFileSize(entity.getFileSize());
        vo.setCreator(entity.getCreator());
        vo.setCreateTime(entity.getCreateTime());
        return vo;
    }
}
