/*
 * Builds hard-coded Chinese job-category label lists for two hierarchical pickers. There are no
 * fields and no shared state, so each method returns freshly built lists and the methods may be
 * called in any order. initGroupList and initChildList form one flat two-level pair, in which the
 * 52 group names and the 52 child lists are matched by position. initRootList, initSecondList and
 * initThreeChildList form a three-level tree: index i of the 13 roots selects second-level list i
 * and, in turn, outer entry i of the third level. Every label list comes from splitting a
 * comma-joined literal, so only commas separate items.
 */
package com.mivara.struggleboys.tab_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The same label text, such as 项目经理/主管, occurs in several lists, so callers must identify a choice
 * by its indices rather than by its string.
 */
public class LoadZhiWei {
	

	/**
	 * 初始化一级标签
	 */
	public List<String> initGroupList() {
		// The first literal contributes two labels, 全部 and 兼职, which take positions 0 and 1. Each
		// later literal appends its labels in order, so the fifth name of str2 (采购/贸易) lands at
		// position 6.
		String str1 = "全部,兼职";
		String str2 = "销售业务,销售管理,销售支持/商务,客户服务/售前/售后支持,采购/贸易";
		String str3 = "计算机软件/系统集成,互联网/电子商务/网游,计算机硬件/设备,电信/通信,电子/电气/半导体/仪器仪表,IT支持及其它";
		String str4 = "建筑装修/市政建设,房地产开发/经纪/中介,物业管理";
		String str5 = "财务/审计/税务,银行,金融/证券/期货/投资,保险";
		String str6 = "汽车/摩托车制造,汽车销售与服务,工程机械";
		String str7 = "生产/加工/制造,交通运输,服装/纺织/食品/饮料,物流/仓储,技工,质控/安防";
		String str8 = "市场/营销,公关/媒介,美术/设计/创意,广告/会展,传媒/影视/报刊/出版/印刷";
		String str9 = "生物工程/制药/医疗器械,化工,环境科学/环保,能源/矿产/地质勘查";
		String str10 = "高级管理,人力资源,行政/后勤/文秘";
		String str11 = "咨询/顾问,教育/培训,律师/法务/合规,翻译（口译与笔译）";
		String str12 = "零售/百货/超市,酒店/餐饮/旅游/娱乐,保健/美容/美发/健身,医疗/护理,保安/家政/普通劳动力";
		String str13 = "公务员/事业单位/科研机构,农/林/牧/渔业";
		// A mutable ArrayList gathers the pieces because the per-literal lists from Arrays.asList
		// are fixed-size and cannot be appended to.
		List<String> groupList = new ArrayList<String>();
		// split(",") keeps slashes inside items, so 销售支持/商务 stays one label rather than becoming
		// two.
		groupList.addAll(Arrays.asList(str1.split(",")));
		groupList.addAll(Arrays.asList(str2.split(",")));
		groupList.addAll(Arrays.asList(str3.split(",")));
		groupList.addAll(Arrays.asList(str4.split(",")));
		groupList.addAll(Arrays.asList(str5.split(",")));
		groupList.addAll(Arrays.asList(str6.split(",")));
		groupList.addAll(Arrays.asList(str7.split(",")));
		groupList.addAll(Arrays.asList(str8.split(",")));
		groupList.addAll(Arrays.asList(str9.split(",")));
		groupList.addAll(Arrays.asList(str10.split(",")));
		groupList.addAll(Arrays.asList(str11.split(",")));
		groupList.addAll(Arrays.asList(str12.split(",")));
		groupList.addAll(Arrays.asList(str13.split(",")));
		// Returns 52 labels (2+5+6+3+4+3+6+5+4+3+4+5+2 from the thirteen literals), the same count
		// as the lists built by initChildList.
		return groupList;
	}

	/**
	 * 初始化二级标签
	 */
	public List<List<String>> initChildList() {
		// List k holds the choices for group label k of initGroupList, so the adds below must
		// follow the group order exactly. Inserting or dropping one list shifts every later
		// pairing.
		List<List<String>> childList = new ArrayList<List<String>>();
		// Reused for each split result. Each add stores the current list object, so reassigning
		// the variable afterwards does not change lists already added.
		List<String> firstList;
		
		// A string with no comma splits into a one-element array, so the 全部 group at position 0
		// gets the single choice 不限.
		String threeStr0 = "不限";
		firstList = Arrays.asList(threeStr0.split(","));
		childList.add(firstList);

		// Position 1, paired with the 兼职 group, holds 18 part-time choices.
		String threeStr1_0 = "销售,安保,礼仪,促销,翻译,客服,演出,家教,模特,派单,文员,设计,校内,临时工,店员,服务员,钟点工,其他";
		firstList = Arrays.asList(threeStr1_0.split(","));
		childList.add(firstList);
		
		
		// These five lists fill positions 2 to 6, one per name in str2 of initGroupList. For
		// example, position 3 (销售管理) receives the list beginning 销售总监.
		String threeStr1_0_0 = "销售代表,客户代表,电话销售,销售工程师,渠道/分销专员,医药销售代表,网站推广,团购业务,经销商";
		String threeStr1_0_1 = "销售总监,销售经理,销售主管,客户经理,客户主管,区域销售总监/经理,渠道/分销总监,渠道/分销经理/主管,业务拓展主管/经理,团购经理/主管,售前/售后管理,零售/百货/连锁管理";
		String threeStr1_0_2 = "销售行政经理/主管销售行政专员/助理,商务专员/助理,商务经理/主管,业务分析,销售培训讲师";
		String threeStr1_0_3 = "客户服务总监,客户服务经理,客户服务主管,客户关系/投诉/协调人员,客户咨询热线/呼叫中心人员,客户服务专员/助理,售前/售后技术支持管理,售前/售后技术支持工程师";
		String threeStr1_0_4= "采购总监/经理,采购主管,采购专员/助理,外贸/贸易专员/助理,外贸/贸易经理/主管,业务跟单,报关员";
		// Each split result is added as soon as it is built, so the add order, not the variable
		// name, decides a list's position.
		firstList = Arrays.asList(threeStr1_0_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr1_0_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr1_0_2.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr1_0_3.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr1_0_4.split(","));
		childList.add(firstList);

		// Positions 7 to 12 follow the six names of str3. Each later block likewise covers the
		// next group literal in turn.
		String threeStr2_0 = "软件工程师,高级软件工程师,软件测试,研发工程师,系统工程师,数据库开发工程师,数据库管理员,ERP技术/开发应用,实施工程师";
		String threeStr2_1 = "网站运营管理,产品经理/主管,电子商务/SEO,网络管理员,网站编辑,网页设计/制作,网络工程师,互联网研发工程师,系统管理员,系统分析师/架构师,网络与信息安全工程师,语音/视频/图形,UI/UE设计师/顾问,三维/3D设计/制作,Flash设计/开发,游戏设计/开发";
		String threeStr2_2 = "高级硬件工程师,硬件工程师,硬件测试人员";
		String threeStr2_3 = "无线/射频通信工程师,电信/通信工程师,通信电源工程师,移动通信工程师,电信网络工程师,电信交换工程师,数据通信工程师,有线传输工程师,项目经理/主管,标准化工程师,研发工程师";
		String threeStr2_4 = "半导体技术,研发工程师,无线电工程师,测试/可靠性工程师,项目管理/产品管理,产品工艺/规划/制程工程师,灯光/照明,版图设计工程师,激光/光电子技术,仪器/仪表/计量,IC验证工程师,集成电路IC设计/应用工程师,家用电器/数码产品研发,FAE现场应用工程师,设备工程师（调试/安装/维护）,嵌入式硬件/软件工程师,电子/电气工程师,电子/电器维修,电路工程师/技术员,机电工程师,电子元器件工程师,电池/电源开发,自动化工程师,音频/视频工程师/技术员,模拟电路设计/应用工程师,空调工程/设计";
		String threeStr2_5 = "首席技术官CTO/首席信息官CIO,技术总监/经理,信息技术经理/主管,信息技术专员,技术支持/维护经理,技术支持/维护工程师,项目经理/主管,质量工程师";
		firstList = Arrays.asList(threeStr2_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr2_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr2_2.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr2_3.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr2_4.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr2_5.split(","));
		childList.add(firstList);

		String threeStr3_0 = "高级建筑工程师/总工,建筑师/土建工程师,工程监理/质量工程师,给排水工程/暖通/制冷工程,结构工程师,电气设计,造价师/预算师,项目管理/招投标,城市规划,市政工程师,室内外装潢设计,景观/园林设计,幕墙工程师,智能大厦/布线/弱电/安防,测绘/测量/制图,铁路/道路/桥梁技术,安全管理/安全员,施工员";
		String threeStr3_1 = "房地产中介/交易,房地产开发/策划,项目管理/招投标,房地产评估";
		String threeStr3_2 = "物业经理/主管,物业管理专员/助理,招商经理/主管,物业招商/租赁/租售,物业维修";
		firstList = Arrays.asList(threeStr3_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr3_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr3_2.split(","));
		childList.add(firstList);

		String threeStr4_0 = "首席财务官CFO,财务总监,财务经理,财务主管/总帐主管,财务分析经理/主管,成本经理/主管,会计经理/主管,会计师,会计,成本会计,出纳员,审计经理/主管,审计专员/助理,资产/资金管理,财务助理/会计助理,税务经理/主管,税务专员/助理,统计员,财务分析员";
		String threeStr4_1 = "银行经理/主任,银行会计/柜员,信用卡/银行卡业务,信贷管理/资信评估,客户服务,公司业务,个人业务";
		String threeStr4_2 = "证券总监/部门经理,证券/期货/外汇经纪人,证券分析/金融研究,客户经理/主管,投资/理财服务,项目经理/主管,融资总监,投资银行业务,融资经理/融资主管/专员,股票/期货操盘,风险管理/控制/稽查,基金管理,外汇交易/基金/国债经理人,资产评估,担保/拍卖/典当业务,储备经理人";
		String threeStr4_3 = "业务经理/主管,项目经理/主管,保险代理/经纪人/客户经理,保险顾问/财务规划师,保险产品开发/项目策划,保险培训师,契约管理,核保理赔,受理,精算/投资/稽核/律师/法务/合规,保险精算师,客户服务/续期管理,保险内勤,储备经理人";
		firstList = Arrays.asList(threeStr4_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr4_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr4_2.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr4_3.split(","));
		childList.add(firstList);

		String threeStr5_0 = "项目工程管理,设计工程师,研发工程师,发动机/底盘/总装工程师,机械工程师,电子工程,安全性能工程师,装配工艺工程师,理赔专员/顾问";
		String threeStr5_1 = "销售/经纪人,汽车/摩托车修理,售后服务/客户服务,4S店管理,零配件销售,装饰美容,检验检测,二手车评估师";
		String threeStr5_2 = "工程机械经理,工程机械主管,工程/设备工程师,机械工程师,技术研发工程师,技术文档工程师,产品工艺/制程工程师,结构工程师,气动工程师,模具工程师,机械设计师,机械制图员,维修工程师,铸造/锻造工程师/技师,CNC/数控工程师";
		firstList = Arrays.asList(threeStr5_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr5_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr5_2.split(","));
		childList.add(firstList);

		String threeStr6_0 = "工厂厂长/副厂长,生产总监/经理/车间主任,项目经理/主管,质量管理,生产主管/督导/组长,制造工程师,项目工程师,维修工程师,铸造/锻造/注塑工程师,工业工程师,生产计划,设备管理,产品开发/技术/工艺,化验/检验,仓库物料,采购管理,包装工程师,材料工程师";
		String threeStr6_1 = "司机/驾驶员,航空/列车/船舶操作维修,航空/列车/船舶乘务,公交/地铁,飞机/列车/船舶设计与制造";
		String threeStr6_2 = "服装/店面/纺织设计,面料辅料开发/采购,服装打样/制版,项目经理/主管,生产管理,服装/纺织/皮革跟单,销售/市场推广,质量管理/验货员(QA/QC),样衣工,裁床,食品/饮料研发检验";
		String threeStr6_3 = "物流总监/经理,物流主管,物流专员/助理,仓库经理/主管,仓库/物料管理员,供应链管理,运输经理/主管,快递员/速递员,调度员,单证员,搬运工";
		String threeStr6_4 = "车床/磨床/铣床/冲床工,钳工/钣工,电焊工/铆焊工,电工,汽车修理工/机修工,水工/木工/油漆工,模具工,普工,铲车/叉车工,空调工/电梯工/锅炉工";
		String threeStr6_5 = "质量管理/测试经理(QA/QC经理),质量管理/测试主管(QA/QC主管),质量检验员/测试员,质量管理/测试工程师(QA/QC工程师),安全消防,认证/体系工程师/审核员,供应商/采购设备与材料质量管理,安全管理,HSE工程师";
		firstList = Arrays.asList(threeStr6_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr6_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr6_2.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr6_3.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr6_4.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr6_5.split(","));
		childList.add(firstList);

		String threeStr7_0 = "市场总监,市场营销经理,市场拓展经理/主管,市场专员/市场助理,市场经理,市场营销主管,市场拓展专员/助理,市场营销专员/助理,产品/品牌经理,产品/品牌主管,产品/品牌专员/助理,市场主管,市场调研与分析,市场策划/企划经理/主管,市场策划/企划专员/助理,促销督导,会务专员";
		String threeStr7_1 = "公关总监/经理,公关主管,公关专员/助理,媒介经理/主管,媒介专员/媒介购买";
		String threeStr7_2 = "创意指导/总监,美术编辑/美术设计,产品/包装设计,展示/装潢设计,平面设计,家具设计,工艺品/珠宝设计,店面/陈列/展览设计,多媒体/动画设计,印刷排版/制版,设计管理人员,CAD设计/制图";
		String threeStr7_3 = "客户总监/经理,客户主管/专员,项目管理,业务拓展,媒介策划/管理,设计/创意管理,会展策划/设计,企业策划人员,文案策划,婚礼策划服务,美术指导,制作执行";
		String threeStr7_4 = "导演/编导/影视制作,总编/副总编/主编,艺术指导/舞美设计,摄影师/摄像师,后期制作/音效师,主持人/演员/模特/配音,编辑/撰稿,记者/采编,文案/策划,校对/录入,出版/发行,排版设计/完稿/美编,印刷操作,化妆师/造型师/服装/道具,经纪人";
		firstList = Arrays.asList(threeStr7_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr7_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr7_2.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr7_3.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr7_4.split(","));
		childList.add(firstList);
		

		String threeStr8_0 = "医药代表,医疗器械推广,产品研发/注册,项目经理/主管,药品生产/质量管理,生物工程/生物制药,招商经理/主管,临床研究/协调";
		String threeStr8_1 = "化工工程师,化学分析,化学制剂研发,化学操作,化学技术,研发工程师,项目经理/主管,塑料工程师,实验技术员/研究员,油漆/化工涂料";
		String threeStr8_2 = "污水处理工程师,环境工程技术/园林景区,环境管理/保护,环保技术,EHS管理";
		String threeStr8_3 = "项目经理/主管,石油天然气技术人员,空调/热能工程师,核力/火力工程师,电力工程师/技术员,地质勘查/选矿/采矿,水利/水电工程师";
		firstList = Arrays.asList(threeStr8_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr8_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr8_2.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr8_3.split(","));
		childList.add(firstList);

		String threeStr9_0 = "首席执行官CEO/总裁/总经理,首席运营官COO/运营总监,首席财务官CFO,首席技术官CTO/首席信息官CIO,副总裁/副总经理,总裁助理/总经理助理,总监,分公司经理/代表处首代,合伙人";
		String threeStr9_1 = "人力资源总监,人力资源经理,人力资源主管,人力资源专员/助理,培训经理/主管,培训专员/助理/培训师,招聘专员/助理,招聘经理/主管,薪酬福利管理,绩效考核管理,员工关系/企业文化/工会,猎头顾问/助理";
		String threeStr9_2 = "行政总监,行政主管,行政经理/办公室主任,行政专员/助理,助理/秘书,前台/总机/接待,后勤人员,合同管理,电脑操作/打字/录入员,文员";
		firstList = Arrays.asList(threeStr9_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr9_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr9_2.split(","));
		childList.add(firstList);

		String threeStr10_0 = "咨询总监,咨询经理/主管,咨询顾问,专业顾问,情报信息分析,培训师,市场调研";
		String threeStr10_1 = "培训师/讲师,招生/课程顾问,教练,教学/教务管理人员,教育产品开发,家教,校长,大学教师,高中教师,职业中专/技校教师,初中教师,小学教师,幼教";
		String threeStr10_2 = "律师/律师助理,法务经理/主管,律师/法务/合规顾问,律师/法务/合规部经理/主任,产权/专利顾问/专业代理,法务专员/助理";
		String threeStr10_3 = "英语类,法语类,日语类,德语类,俄语类,韩语类,西班牙语翻译,意大利语翻译,葡萄牙语翻译,阿拉伯语翻译,其他语种类";
		firstList = Arrays.asList(threeStr10_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr10_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr10_2.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr10_3.split(","));
		childList.add(firstList);

		String threeStr11_0 = "店员/营业员/导购员,店长/卖场经理,理货员/陈列员,收银员,促销专员/导购,兼职店员,防损员/内保,招商经理/主管,奢侈品业务,品类管理,食品加工/处理";
		String threeStr11_1 = "酒店管理,大堂经理/领班,前厅接待/礼仪/迎宾,娱乐或餐饮管理,服务员,客房服务,厨师/面点师,调酒师/茶艺师,营养师,导游/票务,旅游顾问,计划调度/旅游产品,主持/司仪,救生员,保安";
		String threeStr11_2 = "美发/发型师,健身/美体/舞蹈教练,整形/美容/美甲,化妆师,按摩/足疗";
		String threeStr11_3 = "医药代表,医生/医师,护士/护理人员,内科医生,外科医生,儿科医生,牙科医生,中医科医生,麻醉医生,心理医生,眼科医生/验光师,药库主任/药剂师,医药质检,医疗管理人员,营养师,宠物护理/兽医,针灸推拿";
		String threeStr11_4 = "保安,保洁,普工,话务员,家政人员";
		firstList = Arrays.asList(threeStr11_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr11_1.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr11_2.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr11_3.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr11_4.split(","));
		childList.add(firstList);
		
		
		
		// The final two lists take positions 50 and 51, pairing with 公务员/事业单位/科研机构 and 农/林/牧/渔业.
		String threeStr12_0 = "公务员/事业单位,科研管理人员,科研人员,人文/社会科学,航空航天,声光学技术•激光技术,气象";
		String threeStr12_1 = "农/林/牧/渔,饲料业务,养殖人员,农艺师,畜牧师";
		firstList = Arrays.asList(threeStr12_0.split(","));
		childList.add(firstList);
		firstList = Arrays.asList(threeStr12_1.split(","));
		childList.add(firstList);

		// The outer list is a mutable ArrayList, but each inner list from Arrays.asList is
		// fixed-size: set works, while add or remove throws UnsupportedOperationException.
		return childList;
	}
	
	/**
	 * 根分类列表
	 */
	public List<String> initRootList() {
		// Each root label joins several sector names with '|' as plain text, and nothing here
		// splits it. The 13 labels, indexed 0 to 12, line up with the 13 lists from
		// initSecondList.
		String[] groupArray = {"兼职|临时工","销售|客服|采购",
				"IT|通信|电子","房产|建筑建设|物业",
				"财会|金融","汽车|工程机械",
				"消费品|生产|物流","市场|媒介|设计",
				"医药|化工|能源|环保","管理|人力资源|行政"
				,"咨询|法律|教育|翻译","服务业","机关单位|学生|其他"
		};
		// Arrays.asList wraps the array, so the returned list is fixed-size: add or remove on it
		// throws UnsupportedOperationException.
		return Arrays.asList(groupArray);
	}
	
	/**
	 * 二级列表
	 */
	public List<List<String>> initSecondList() {
		// Entry i holds the second-level names under root label i of initRootList. For example,
		// root 1 (销售|客服|采购) maps to the five sales names.
		List<List<String>> childList = new ArrayList<List<String>>();
		// Unlike initGroupList, there is no 全部 entry here, so the part-time root gets the
		// one-element list [兼职].
		String str1 = "兼职";
		String str2 = "销售业务,销售管理,销售支持/商务,客户服务/售前/售后支持,采购/贸易";
		String str3 = "计算机软件/系统集成,互联网/电子商务/网游,计算机硬件/设备,电信/通信,电子/电气/半导体/仪器仪表,IT支持及其它";
		String str4 = "建筑装修/市政建设,房地产开发/经纪/中介,物业管理";
		String str5 = "财务/审计/税务,银行,金融/证券/期货/投资,保险";
		String str6 = "汽车/摩托车制造,汽车销售与服务,工程机械";
		String str7 = "生产/加工/制造,交通运输,服装/纺织/食品/饮料,物流/仓储,技工,质控/安防";
		String str8 = "市场/营销,公关/媒介,美术/设计/创意,广告/会展,传媒/影视/报刊/出版/印刷";
		String str9 = "生物工程/制药/医疗器械,化工,环境科学/环保,能源/矿产/地质勘查";
		String str10 = "高级管理,人力资源,行政/后勤/文秘";
		String str11 = "咨询/顾问,教育/培训,律师/法务/合规,翻译（口译与笔译）";
		String str12 = "零售/百货/超市,酒店/餐饮/旅游/娱乐,保健/美容/美发/健身,医疗/护理,保安/家政/普通劳动力";
		// This last literal holds three names, one more than str13 in initGroupList, so the two
		// second-level sources differ in length and cannot be used in place of each other.
		String str13 = "公务员/事业单位/科研机构,农/林/牧/渔业,毕业生/实习生/培训生";
		List<String> list1 = Arrays.asList(str1.split(","));
		List<String> list2 = Arrays.asList(str2.split(","));
		List<String> list3 = Arrays.asList(str3.split(","));
		List<String> list4 = Arrays.asList(str4.split(","));
		List<String> list5 = Arrays.asList(str5.split(","));
		List<String> list6 = Arrays.asList(str6.split(","));
		List<String> list7 = Arrays.asList(str7.split(","));
		List<String> list8 = Arrays.asList(str8.split(","));
		List<String> list9 = Arrays.asList(str9.split(","));
		List<String> list10 = Arrays.asList(str10.split(","));
		List<String> list11 = Arrays.asList(str11.split(","));
		List<String> list12 = Arrays.asList(str12.split(","));
		List<String> list13 = Arrays.asList(str13.split(","));
		// The add order fixes which root index each list answers to, from 0 through 12, giving a
		// list 13 long.
		childList.add(list1);
		childList.add(list2);
		childList.add(list3);
		childList.add(list4);
		childList.add(list5);
		childList.add(list6);
		childList.add(list7);
		childList.add(list8);
		childList.add(list9);
		childList.add(list10);
		childList.add(list11);
		childList.add(list12);
		childList.add(list13);
		return childList;
	}

	/**
	 * 三级列表
	 */
	public List<List<List<String>>> initThreeChildList(){
		// The outer index matches root i. The middle index matches the position of a name in
		// second-level list i. The innermost list holds that name's job titles.
		List<List<List<String>>> threeChildList = new ArrayList<List<List<String>>>();
		
		//兼职
		List<List<String>> secondList0 = new ArrayList<List<String>>();
		// Entry 0 mirrors second-level list [兼职]: it has one name, so it gets one inner list of
		// the 18 part-time titles.
		List<String> threeList1_0 = Arrays.asList("销售,安保,礼仪,促销,翻译,客服,演出,家教,模特,派单,文员,设计,校内,临时工,店员,服务员,钟点工,其他".split(","));
		secondList0.add(threeList1_0);
		
		//销售
		String threeStr1_0 = "销售代表,客户代表,电话销售,销售工程师,渠道/分销专员,医药销售代表,网站推广,团购业务,经销商";
		String threeStr1_1 = "销售总监,销售经理,销售主管,客户经理,客户主管,区域销售总监/经理,渠道/分销总监,渠道/分销经理/主管,业务拓展主管/经理,团购经理/主管,售前/售后管理,零售/百货/连锁管理";
		String threeStr1_2= "销售行政经理/主管销售行政专员/助理,商务专员/助理,商务经理/主管,业务分析,销售培训讲师";
		String threeStr1_3 = "客户服务总监,客户服务经理,客户服务主管,客户关系/投诉/协调人员,客户咨询热线/呼叫中心人员,客户服务专员/助理,售前/售后技术支持管理,售前/售后技术支持工程师";
		String threeStr1_4= "采购总监/经理,采购主管,采购专员/助理,外贸/贸易专员/助理,外贸/贸易经理/主管,业务跟单,报关员";
		// The five sales lists are added in the same order as the five names in str2 of
		// initSecondList. So middle index 3 (客户服务/售前/售后支持) yields the list beginning 客户服务总监.
		List<List<String>> secondList1 = new ArrayList<List<String>>();
		List<String> threeList1_0_0 = Arrays.asList(threeStr1_0.split(","));
		secondList1.add(threeList1_0_0);
		List<String> threeList1_0_1 = Arrays.asList(threeStr1_1.split(","));
		secondList1.add(threeList1_0_1);
		List<String> threeList1_0_2 = Arrays.asList(threeStr1_2.split(","));
		secondList1.add(threeList1_0_2);
		List<String> threeList1_0_3 = Arrays.asList(threeStr1_3.split(","));
		secondList1.add(threeList1_0_3);
		List<String> threeList1_0_4 = Arrays.asList(threeStr1_4.split(","));
		secondList1.add(threeList1_0_4);
		// Both blocks are appended here, after being filled, which fixes part-time at outer index
		// 0 and sales at outer index 1.
		threeChildList.add(secondList0);
		threeChildList.add(secondList1);
		
		// The result holds two outer entries, covering roots 0 and 1. A get with any index from 2
		// up throws IndexOutOfBoundsException.
		return threeChildList;
	}
}
