/*
 * Rewrites sdk/assets/supplierconfig.json under a given work path, replacing every literal
 * vivoAppId token with the vivoAppId value from the params map. handlerPlugin reads the whole file
 * through readAllLine, does a plain text replace, then writes the result back through
 * writeAllLine. IO errors are printed and swallowed, so on failure the file may be left as it was.
 */
package com.vallaria.channel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * 插件处理处理
 */
public class Plugin {
    public void handlerPlugin(String workPath, Map<String, Object> paramsMap) {
        //插件处理
        //更新vivoAppId参数
        try {
            File file = new File(workPath, "sdk/assets/supplierconfig.json");
            System.out.println("filefile==>" + file.getAbsolutePath());
            String content = this.readAllLine(file);
            //替换
            content = content.replace("vivoAppId", String.valueOf(paramsMap.get("vivoAppId")));
            this.writeAllLine(file, content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the default charset and appends "\n" after every line, so "a\r\nb" is written back as
     * "a\nb\n".
     */
    private String readAllLine(File file) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        StringBuilder builder = new StringBuilder();
        while ((line = br.readLine()) != null) {
            builder.append(line);
            builder.append("\n");
        }
        br.close();
        return builder.toString();
    }

    private void writeAllLine(File file, String content) throws IOException {
        // FileWriter truncates the file before the new content is written.
        BufferedWriter bw = new BufferedWriter(new FileWriter(file));
        bw.write(content);
        bw.close();
    }
}
