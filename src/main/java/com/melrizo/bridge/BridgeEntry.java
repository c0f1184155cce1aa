/*
 * Starts the bridge in a fixed order: ActivityTool first, then the plugin modules listed in
 * PluginConfig.xml, then the update handler. Each configured module is created by reflection,
 * given its own config map and registered with ModuleManager, so later events and named calls
 * reach it.
 */
package com.melrizo.bridge;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.melrizo.bridge.module.IModule;
import com.melrizo.bridge.module.ModuleManager;
import com.melrizo.bridge.parser.DomXmlParser;
import com.melrizo.bridge.tool.ActivityTool;
import com.melrizo.bridge.tool.ReflectTool;
import com.melrizo.bridge.tool.update.UpdateHandler;

import java.util.Map;

public class BridgeEntry {
    public static void init(Context context) {
        //初始化 ActivityTool
        ActivityTool.init(context);
        //初始化模块
        initModules();
        //初始化更新工具
        UpdateHandler.init(context);
    }
    private static void initModules(){
        DomXmlParser xmlParser = new DomXmlParser("PluginConfig.xml");
        ArrayMap<String, ArrayMap<String, String>> pluginMap = xmlParser.parseModules();
        for(Map.Entry<String, ArrayMap<String, String>> plugin : pluginMap.entrySet()){
            String moduleName = plugin.getKey();
            ArrayMap<String, String> moduleConfig = plugin.getValue();
            String path = "plugin." + moduleName;
            Log.i("BridgeEntry", path);
            // A module name such as Foo becomes the class path plugin.Foo. When no instance comes
            // back, that plugin is skipped and never registered.
            IModule module = (IModule) ReflectTool.regInstance(path, moduleName);
            if(module != null){
                module.setModuleData(moduleConfig);
                ModuleManager.getInstance().loadModule(module);
            }
        }
    }

}
