/*
 * Writes a supplierconfig.json under sdk/assets of a temporary project root, with the placeholder
 * "vivoAppId" as its appId value. It then runs Plugin.handlerPlugin with that root and a params
 * map, and checks that the map's value replaced the placeholder and that the file now ends with a
 * newline.
 */
package com.vallaria.channel;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PluginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void handlerPluginWritesVivoAppIdIntoSupplierConfig() throws Exception {
        File config = new File(folder.getRoot(), "sdk/assets/supplierconfig.json");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "{\n\"appId\":\"vivoAppId\"\n}");
        Map<String, Object> params = new HashMap<>();
        params.put("vivoAppId", "105012345");
        new Plugin().handlerPlugin(folder.getRoot().getPath(), params);
        assertEquals("{\n\"appId\":\"105012345\"\n}\n", Files.readString(config.toPath()));
    }
}
