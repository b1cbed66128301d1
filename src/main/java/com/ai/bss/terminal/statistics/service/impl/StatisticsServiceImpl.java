/*
 * Computes terminal statistics by querying ResourceSpecService and TerminalService and reshaping
 * their results. Most of the logic is in trendsOfAddedTerminals. It takes rows of category, month
 * and count, totals each category, and keeps the four largest categories. All remaining rows fold
 * into 其它. The counts are then spread into twelve-slot arrays indexed by a month axis built from
 * the current date.
 */
package com.ai.bss.terminal.statistics.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.resource.spec.constant.ResourceConsts;
import com.ai.bss.resource.spec.dto.TrendsDto;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.constant.TerminalConsts;
import com.ai.bss.terminal.service.TerminalService;
import com.ai.bss.terminal.statistics.dto.TerminalCountDto;
import com.ai.bss.terminal.statistics.service.StatisticsService;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl implements StatisticsService {

    @Autowired
    private ResourceSpecService resourceSpecService;
    @Autowired
    private TerminalService terminalService;

    @Override
    public void countForProAndTerminal() {
        // TODO 设备规格统计
        resourceSpecService.findAllResourceSpecViaSQL();
        // TODO 终端统计
        terminalService.countViaSQL();

    }

    /**
     * 终端在线率
     */
    @Override
    public String rateOfOnlineAndOffline() {
        // TODO 上线 下线 数目统计，根据状态做代理查询
        int numOfOnline = terminalService.countBySpecIdAndResourceStateViaSQL(null, TerminalConsts.RESOURCE_STATUS_ONLIN);
        int numOfOffline = terminalService.countBySpecIdAndResourceStateViaSQL(null, TerminalConsts.RESOURCE_STATUS_OFFLINE);

        // The result is a JSON string with integer keys online and offline.
        JSONObject jsonObject =new JSONObject();
        jsonObject.put("online", numOfOnline);
        jsonObject.put("offline", numOfOffline);
        return jsonObject.toJSONString();
    }

    @Override
    public void countForProByProtocol() {
        // TODO 设备规格按照协议统计
        //根据mqtt协议查询
        resourceSpecService.findAllResourceSpecByProtocolViaSQL(ResourceConsts.PHYSICAL_PROTOCOL_MQTT);
        resourceSpecService.findAllResourceSpecByProtocolViaSQL(ResourceConsts.PHYSICAL_PROTOCOL_COAP);
        resourceSpecService.findAllResourceSpecByProtocolViaSQL(ResourceConsts.PHYSICAL_PROTOCOL_LWM2M);
        resourceSpecService.findAllResourceSpecByProtocolViaSQL(ResourceConsts.PHYSICAL_PROTOCOL_MODBUS);

    }

    @Override
    public void trendsOfAddedPro() {
        //查询指定日期内，应该增加的数目
        resourceSpecService.findAllResourceSpecOrderByCreateDateViaSQL();
    }

    @Override
    public TerminalCountDto trendsOfAddedTerminals() {
        // Each row gives a category name, a month label and a count, and a category may appear in
        // several rows, so totals must be summed.
        List<TrendsDto> list = resourceSpecService.findAllResourceSpecOrderByCreateDateViaSQL();
        // Months run oldest to newest; for example, in July 2019 the axis is 2018-08 through
        // 2019-07.
        List<String> xAxis=getxAxisForOneYearFixed();

        //统计前四 and other
        ///按照各自的资源规格划分统计
        Map<String, Integer>categoryCount =new HashMap<>();
        // Sums counts per category; for example, rows (A,5), (A,3) and (B,2) give A=8 and B=2.
        // getCount is unboxed through intValue, so a null count throws.
        for (TrendsDto trendsDto:list){
            if(categoryCount.containsKey(trendsDto.getCategoryName())){
                Integer val=categoryCount.get(trendsDto.getCategoryName());
                categoryCount.put(trendsDto.getCategoryName(),val+trendsDto.getCount().intValue());
            }else {
                categoryCount.put(trendsDto.getCategoryName(), trendsDto.getCount().intValue());
            }
        }
        //按降序排列
        List<Map.Entry<String, Integer>> sortedCategoryCounts = new ArrayList<>(categoryCount.entrySet());
        //降序排序
        Collections.sort(sortedCategoryCounts, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                // Subtraction is fine here since counts are terminal totals and cannot overflow in
                // practice; ties keep no defined order between categories.
                return o2.getValue() - o1.getValue();
            }
        });

        boolean flag=false;//是否属于前四
        // Any row whose category is not among the first four sorted entries is renamed 其它 in
        // place, which changes the TrendsDto objects in the list. With four or fewer categories,
        // no row is renamed.
        for (TrendsDto trendsDto:list){
            flag=false;
            for (int i=0;i<4 && i<sortedCategoryCounts.size();i++){
                if(trendsDto.getCategoryName().equals(sortedCategoryCounts.get(i).getKey())){
                    flag=true;//属于前四
                    break;
                }
            }
            if(!flag){ // 不属于前四 则标记为 其它
                trendsDto.setCategoryName("其它");
            }
        }

        Map<String,Integer[]> map = new HashMap<>();
        //对前四标记，并初始化
        int top_four=0;
        // The cap of four here must match the cap in the renaming loop; otherwise a row's category
        // would have no array and map.get would return null below.
        for (Map.Entry<String, Integer> entry:sortedCategoryCounts){
            if(top_four>=4){
                break;
            }
            map.put(entry.getKey(),getNewIntegerArr());
            top_four++;
        }
        // 其它 is always added, even when no row was renamed, so it appears with twelve zeros in
        // that case.
        map.put("其它",getNewIntegerArr());

        Integer[] values;
        int index;
        for (TrendsDto trendsDto:list){
            values=map.get(trendsDto.getCategoryName());
            // A row whose month lies outside the twelve labels, or is not formatted yyyy-MM with a
            // zero-padded month, gets -1 and aborts the whole request.
            index = xAxis.indexOf(trendsDto.getMonths());
            if(index==-1){
                throw new BaseException("数据异常!");
            }
            // Both branches add the count to the slot; for example, two 其它 rows of 2 and 3 in the
            // same month give 5.
            if(values[index]==0){
                values[index]=trendsDto.getCount().intValue();
            }else {
                values[index]=values[index]+trendsDto.getCount().intValue();
            }
        }
        TerminalCountDto terminalCountDto = new TerminalCountDto();
        terminalCountDto.setXAxis(xAxis);
        terminalCountDto.setValues(map);
        return terminalCountDto;
    }
    /**
     * Slots start at 0 because new Integer[12] alone would hold nulls, and unboxing a null during
     * the addition in trendsOfAddedTerminals would throw.
     */
    private Integer[] getNewIntegerArr(){
        Integer [] arr = new Integer[12];
        for (int i=0;i<arr.length;i++){
            arr[i]=0;
        }
        return arr;
    }

    private List<String> getxAxisForOneYear(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
        List<String> xAxis=new ArrayList<>();
        // 2592000000 ms is 30 days, so each label comes from a fixed 30-day step back from now
        // rather than from a calendar month.
        Long one_month=2592000000L;
        Date time =new Date(System.currentTimeMillis());
        int month_count=12;//12个月
        String month;
        for (int i=0;i<month_count;i++){
            month=sdf.format(time);
            xAxis.add(month);
            time=new Date(time.getTime() - one_month);
            System.out.println(month);
        }
        // Plain string order is chronological here because every label is yyyy-MM with a
        // zero-padded month.
        Collections.sort(xAxis,new Comparator<String>(){

            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        return xAxis;
    }

    /**
     * 返回 十二个月的时间戳 例：2019-07
     */
    private List<String> getxAxisForOneYearFixed(){
        List<String> list=new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // Starting on the 1st keeps each month decrement on a real date; from the 31st, a lenient
        // Calendar would roll a date like February 31 forward into March.
        cal.set(Calendar.DAY_OF_MONTH,1); //设置为1号,当前日期既为本月第一天
        int m;
        for(int i=0;i<12;i++){
            m=cal.get(Calendar.MONTH)+1;
            // Zero-padding keeps the labels in yyyy-MM form so that they match the row months
            // looked up with indexOf.
            if(m<10){
                list.add(cal.get(Calendar.YEAR)+"-0"+m);
            }else {
                list.add(cal.get(Calendar.YEAR)+"-"+m);
            }
            // Setting MONTH below 0 rolls a lenient Calendar into the previous year's December;
            // for example, January 2019 is followed by 2018-12.
            cal.set(Calendar.MONTH,cal.get(Calendar.MONTH)-1); //通过对本月的减法来计算当前月的上一个月
        }
        // The list is built newest first, so reversing it puts eleven months ago at index 0 and
        // the current month at index 11.
        Collections.reverse(list);
        return list;

    }

    @Override
    public List<TrendsDto> countByCategoryViaSql() {
        // The rows are returned as given, and the controller wraps them in ResponseResult.
        return resourceSpecService.countByCategoryViaSql();
    }
}
