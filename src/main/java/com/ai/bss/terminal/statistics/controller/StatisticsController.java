/*
 * Serves GET endpoints under /statistics. Two endpoints query the search service at
 * es.statistics.url directly over HTTP. The other three delegate to StatisticsService. The
 * endpoints share no state beyond the injected service and the configured URL, so any of them can
 * be called in any order.
 */
package com.ai.bss.terminal.statistics.controller;

import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.infrastructure.util.HttpServiceUtil;
import com.ai.bss.terminal.statistics.service.StatisticsService;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/statistics")
public class StatisticsController {

    @Autowired
    StatisticsService statisticsService;

    @Value("${es.statistics.url}")
    String esUrl;

    /**
     * topic:uploadFault
     * topic:uploadAlarm
     */
    @GetMapping("/getTotalOfAbnormal")
    @ResponseBody
    public String getTotalOfAbnormal() {
        // The two counts are separate blocking GETs. Each raw response body is stored as a string,
        // so the returned JSON holds two text values rather than nested objects.
        String faultResult = HttpServiceUtil.sendGet(esUrl+"/_count?pretty=true&q=(topic:uploadFault)",StandardCharsets.UTF_8);
        String alarmResult = HttpServiceUtil.sendGet(esUrl+"/_count?pretty=true&q=(topic:uploadAlarm)",StandardCharsets.UTF_8);

        JSONObject jsonObject =new JSONObject();
        jsonObject.put("alarm", alarmResult);
        jsonObject.put("fault", faultResult);
        return jsonObject.toJSONString();
    }

    @GetMapping("/rateOfOnlineAndOffline")
    @ResponseBody
    public String rateOfOnlineAndOffline(){
        return statisticsService.rateOfOnlineAndOffline();
    }
    @GetMapping("/countTerminalByCategory")
    @ResponseBody
    public ResponseResult countTerminalByCategory(){
        return ResponseResult.sucess(statisticsService.countByCategoryViaSql());
    }

    @GetMapping("/trendsOfAddedTerminals")
    @ResponseBody
    public ResponseResult trendsOfAddedTerminals(){
        return ResponseResult.sucess(statisticsService.trendsOfAddedTerminals());
    }

    /**
     * The query string is already URL-encoded (%20 for spaces), and the raw search response is
     * returned unchanged to the caller.
     */
    @GetMapping("/getAbnormalList")
    @ResponseBody
    public String getAbnormalList(){
        //查询前10条，按照批次号降序排列
        return HttpServiceUtil.sendGet(esUrl+"/_search?pretty=true&q=(topic:uploadAlarm%20OR%20topic:uploadFault)&size=10&sort=currentBatch:desc",StandardCharsets.UTF_8);
    }
}
