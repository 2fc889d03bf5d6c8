/*
 * Builds fixed job-category and position data as Java string lists: an English flat list of 52
 * category names with a parallel list of 52 position lists, plus Chinese data made of 13 top-level
 * labels, 13 second-level lists, and a three-level nesting filled for only the first two top-level
 * labels. Every method splits hard-coded comma-separated literals with String.split and wraps the
 * pieces with Arrays.asList. Each call builds new lists, and no state is shared, so the methods
 * can be called in any order. The lists are built so their indexes line up: entry i of
 * initGroupList with entry i of initChildList, and entry i of initRootList with entry i of
 * initSecondList and, for i of 0 or 1, with entry i of initThreeChildList.
 */
package com.mivara.struggleboys.englishresume;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Declares no fields, so an instance carries nothing between calls and every method starts from
 * its own literals.
 */
public class LoadZhiWeiEnglish {
	
	
	
	/**
	 * Returns a growable ArrayList of 52 English category names, built by splitting each of the 13
	 * literals below on commas and appending the pieces in order; initChildList follows the same
	 * order, so index 0 "All" pairs with the single "Any Position" entry and index 2 "Sales" pairs
	 * with the list built from threeStr1_0.
	 */
	public List<String> initGroupList(){
		// Holds two entries, so this flat list does not line up one-to-one with the flattened
		// Chinese second-level entries, whose first group has only one entry.
		String str1 = "All,Part-time";
		// The comma is the only separator, so names may contain slashes and ampersands but not
		// commas; a comma inside a name would split it into two entries and shift every later
		// index out of step with initChildList.
		String str2 = "Sales,Sales Management,Sales Support/Commerce,Customer Service/Pre-Sales/Post-Sales Suppor,Purchasing/Trading";
		// Six entries, which must equal the six position lists threeStr2_0 to threeStr2_5 appended
		// for them in initChildList at indexes 7 to 12.
		String str3 = "Computer Software/System Integration,Internet/E-Commerce/Online Game,Computer Hardware/Facility,Telecommunication/Communication,Electronics/Electrical/Semiconductor/Instrument/Industry,IT Technical Support...";
		String str4 = "Construction/Decoration/Municipal Project,Real Estate Development/Agent/Broker,Property Management";
		String str5 = "Finance/Accounting/Audit/Tax,Banking,Finance/Securities/Commodities/Investments,Insurance";
		String str6 = "Automotive Manufacturing,Auto Sales&Services,Engineering/Mechanical";
		// Six entries, paired with threeStr6_0 to threeStr6_5 at indexes 23 to 28 of
		// initChildList.
		String str7 = "Production/processing/manufacturing,Traffic,Apparel/Textiles/Food/Beverage,Logistics/Warehouse,Technician/Engineer Trainee,QC/Defence&Security";
		String str8 = "Marketing,Public Relations/Media,Art/design/originality,Advertising/Exhibitions,Flim&Television/Media/Newspapers&Magazin/Publishing/Printing";
		String str9 = "Biotechnology/Pharmaceuticals/Medical Equipment,Chemical,Environmental,Energy/Mineral/Geological Survey";
		String str10 = "Senior Management,HR,Admin./Support Services/Secretary";
		String str11 = "Consultant,Education/Training,Legal/Compliance,Translator";
		String str12 = "Retail/Department Store/Supermarket,Hospitality/Restaurant/Tourism/Entertainment,Beauty/Health/Hair/Fitness,Medicine/Nursing,Security/Housekeeping/Ordinary Labors";
		// Last literal; its two entries, at indexes 50 and 51, pair with the lists from
		// threeStr12_0 and threeStr12_1.
		String str13 = "Civil Servant/Public Organization/Scientific Institution,Agriculture/Forestry/Animal Husbandry/Fishing";
		
		// An ArrayList is needed because addAll must grow the list across all 13 splits; the list
		// returned can therefore also be changed by whoever receives it.
		List<String>groupList = new ArrayList<String>();
		// Appends strictly in the order str1 to str13; reordering these calls would break the
		// index pairing with initChildList.
		groupList.addAll(Arrays.asList(str1.split(",")));groupList.addAll(Arrays.asList(str2.split(",")));
		groupList.addAll(Arrays.asList(str3.split(",")));groupList.addAll(Arrays.asList(str4.split(",")));
		groupList.addAll(Arrays.asList(str5.split(",")));groupList.addAll(Arrays.asList(str6.split(",")));
		groupList.addAll(Arrays.asList(str7.split(",")));groupList.addAll(Arrays.asList(str8.split(",")));
		groupList.addAll(Arrays.asList(str9.split(",")));groupList.addAll(Arrays.asList(str10.split(",")));
		groupList.addAll(Arrays.asList(str11.split(",")));groupList.addAll(Arrays.asList(str12.split(",")));
		groupList.addAll(Arrays.asList(str13.split(",")));
		
		// Size works out to 2+5+6+3+4+3+6+5+4+3+4+5+2 = 52.
		return groupList;
	}
	
	/**
	 * Returns 52 position lists, one per entry of initGroupList in the same order; the outer list
	 * is an ArrayList, but each inner list is a fixed-size Arrays.asList view, so add or remove on
	 * an inner list throws UnsupportedOperationException while set still works.
	 */
	public List<List<String>> initChildList(){
		List<List<String>> childList = new ArrayList<List<String>>();
		
		// A literal with no comma splits into a one-element list, giving the "All" group at index
		// 0 a single choice.
		String threeStr0 = "Any Position";
		childList.add(Arrays.asList(threeStr0.split(",")));
		
		// Index 1, paired with "Part-time"; its 18 entries match the 18 Chinese entries of
		// threeStr0_0 in initThreeChildList.
		String threeStr0_0 = "Salesman,Security,Reception,Sales Promoter,Translator,Customer Service,performance,Tutor,Model,Distributing Leaflets,Office Clerk,Designer,Campus Worker,Temporary Worker,Salesclerk,Service Staff,Hourly Worker,Others";
		List<String> threeList0_0 = Arrays.asList(threeStr0_0.split(","));
		childList.add(threeList0_0);
		
		// Names follow threeStrG_S, where G is the group literal's number minus one and S its
		// sub-entry; threeStr1_0 to threeStr1_4 cover the five entries of str2 at indexes 2 to 6.
		String 	threeStr1_0 ="Sales Representative,Customer Representative,Telesales,Sales Engineer,Channel/Distribution Representative,Pharmaceutical Sales Representative,Online Marketing Specialist,Group Purchase Representative,Distributor",
				threeStr1_1 ="Sales Director,Sales Manager,Sales Supervisor,Customer Manager,Customer Supervisor,Regional Sales Director/Manager,Channel/Distribution Director,Channel/Distribution Manager/Supervisor,Business Development Supervisor/Manager,Group Purchase Manager/Supervisor,Pre-Sales/Post-Sales Suppor,Retail/Department Store/chain Management",
				threeStr1_2 ="Sales Admin. Manager/Supervisor/Executive/Assistant,Commercial attache/Assistant,Business Manager/Supervisor,Business  Analyst,Sales Trainer",
				threeStr1_3 ="Customer Service Director,Customer Service Manager,Customer Service Director Supervisor,Customer Relations/Complaints Specialist,Customer Hot Line/Call Center Staff,Customer Service Executive/Assistant,Technical Support Supervisor,Technical Support Engineer",
				threeStr1_4 ="Purchasing Director/Manager,Purchasing Supervisor,Purchasing Specialist/Assistant,Trading/Specialist/Assistant,Trading/Manager/Supervisor,Merchandiser,Customs Specialist";
		
		// Position in childList, not the variable name, ties a list to its category name, so these
		// add calls must keep the S order.
		childList.add( Arrays.asList(threeStr1_0.split(",")) );
		childList.add( Arrays.asList(threeStr1_1.split(",")) );
	    childList.add( Arrays.asList(threeStr1_2.split(",")) );
		childList.add( Arrays.asList(threeStr1_3.split(",")) );
        childList.add( Arrays.asList(threeStr1_4.split(",")) );
		
        // Indexes 7 to 12, one list per entry of str3.
        String threeStr2_0 = "Software Engineer,Senior Software Engineer,Software Tester,Development Engineer,System Engineer,Database Engineer,Database Administrator,ERP R&D,ERP Implementation",
        	   threeStr2_1 = "Web Operations Supervisor,Product Manager/Supervisor,E-Commerce/SEO,Webmaster,Web Editor,Web Designer/Production,Network Engineer,Internet Development Engineer,System Manager,System Analyst/Architect,Network Information Security Engineer,Audio/Video/Graphics Development Engineer,UI/UE Designer/Consultant,3D Designer/Production,Flash Designer/Developer,Game Designer/Developer",
        	   threeStr2_2 = "Senior Hardware Engineer,Hardware Engineer,Hardware Tester",
        	   threeStr2_3 = "Wireless/RF Communication Engineer,Telecommunication/Communication Engineer,Communication Power Supply Engineer,Mobile Communication Engineer,Telecommunication Network Engineer,Telecommunication Exchange Engineer,Data Communication Engineer,Wired Transmission Engineer,Project Manager/Supervisor,Standardization Engineer,Development Engineer",
        	   threeStr2_4 = "Semiconductor Technology,Development Engineer,Wireless Engineer,Testing/Reliability Engineer,Project/Product Management,Process/Planning Engineer,Lighting Engineer,Layout Design Engineer,Laser/Optoelectronics Technology,Instrument/Measurement Analyst,IC Verification Engineer,IC Design/PushApplication Engineer,Household Electronics/Digital Products Developer,FAE,Facility Engineer,Embedded Hardware/Software Engineer,Electronics/Electrical Engineer,Electronic/Electrical Maintenance Engineer,Electronic Circuit Engineer,Electrical & Mechanical Engineer,Component Engineer,Battery/Power Engineer,Automation Engineer,Audio/Video Development Engineer,Analog Circuit Design/application engineers,Air-Condition Engineer",
        	   threeStr2_5 = "CTO/CIO,Technical Director/Manager,IT Manager/Supervisor,IT Specialist,Technical Support/Maintenance Manager,Technical Support/Maintenance Engineer,Project Manager/Supervisor,QA Engineer";
        
        childList.add(Arrays.asList(threeStr2_0.split(",")));
        childList.add(Arrays.asList(threeStr2_1.split(",")));
        childList.add(Arrays.asList(threeStr2_2.split(",")));
        childList.add(Arrays.asList(threeStr2_3.split(",")));
        childList.add(Arrays.asList(threeStr2_4.split(",")));
        childList.add(Arrays.asList(threeStr2_5.split(",")));
        
        // Indexes 13 to 15, one list per entry of str4.
        String threeStr3_0 = "Senior Architect,Architect/Structural Engineer,Engineering Project Supervisor,Drainage/HVAC Project/refrigeration Engineer,Structrual Engineer,Electrical Engineer,Project Cost Estimator,Tendering Coordinator,Urban Planning,Municipal Project Engineer,Interior Designer,Gardenning Designer,Curtain Wall Engineer,Intelligent Building/Wiring/Security/Weak Current,Mapping/Surveyor/CAD Drafter,Rail/road/bridge Technology,Safety Specialist,Construction Crew",
               threeStr3_1 = "Real Estate Agent/Broker,Real Estate Development/Planning,Real Estate Tender/Bidding,Real Estate Appraisal",
               threeStr3_2 = "Property Manager/Supervisor,Property Management/Assistant,Leasing Manager/Supervisor,Property Lease/Rent,Property Maintainence Staff";
        
        childList.add(Arrays.asList(threeStr3_0.split(",")));
        childList.add(Arrays.asList(threeStr3_1.split(",")));
        childList.add(Arrays.asList(threeStr3_2.split(",")));
		
        // Indexes 16 to 19, one list per entry of str5.
        String threeStr4_0 = "CFO,Finance Director,Finance Manager,Finance Supervisor,Financial Analysis Manager/Supervisor,Cost Accounting Manager/Supervisor,Accounting Manager/Supervisor,Accounting,Accountant,Costing Accountant,Cashier,Audit Manager/Supervisor,Audit Executive/Assistant,Assets/funds management,Finance/Accounting Assistant,Tax Manager/Supervisor,Tax Executive/Assistant,Statistician,Financial Analyst",
               threeStr4_1 = "Bank Manager/Supervisor,Bank Accountant/Teller,Credit/Bank Card Business,Loan/Credit Officer/Assessor,Customer Service,Corporate Banking,Personal Banking",
               threeStr4_2 = "Securities Director/Manager,Securities Broker,Securities/Financial Analyst,Account Manager/Supervisor,Investment/Financial Advisor,Project Manager/Supervisor,Treasury Director,Investment Banking Specialist,Treasury Manager/Supervisor/Specialist,Stocks/Futures Operator,Risk Management,Fund Management,Foreign Exchange/Fund/Debt Manager,Assets Valuation,Auction/Guarantee/Pawn Business,Agency Management Associate",
               threeStr4_3 = "Business Manager/Supervisor,Project Manager/Supervisor,Agent/Broker/Customer Manager,Financial Advisor/Financial Planner,Product Development/Planner,Trainer,Policy Management,Underwriting/Claim Management,Acceptance,Actuary/Investment/Auditor/Lawyer/Counsel/Compliance,Actuary,Customer Service,Insurance Office Staff,Agency Management Associate";
		
        childList.add(Arrays.asList(threeStr4_0.split(",")));
        childList.add(Arrays.asList(threeStr4_1.split(",")));
        childList.add(Arrays.asList(threeStr4_2.split(",")));
        childList.add(Arrays.asList(threeStr4_3.split(",")));
		
        
        // Indexes 20 to 22, one list per entry of str6; a name repeated in one literal, as
        // "Mechanical Engineer" in threeStr5_2, stays as two separate entries because nothing
        // removes duplicates.
        String threeStr5_0 = "Automotive Project Management,Automotive Design Engineer,Automotive Development Engineer,Engine/Assembly Engineer,Mechanical Engineer,Automotive Electronics Engineer,Safety Performance Engineer,Assembly Process Engineer,Claims Specialist/Consultant",
               threeStr5_1 = "Automotive Sales/Brokers,Automotive Repair,After-Sales/Customer Service,4S Shop Manager,Sparepart,Auto Beauty Technician,Auto Inspector,Second-Hand Car Appraisers",
               threeStr5_2 = "Mechanical Engineering Manager,Mechanical Engineering Supervisor,Engineering/Facility Engineer,Mechanical Engineer,Technical Design Engineer,Technical Writer,Process Engineer,Structrual Engineer,Pneumatic Engineer,Tooling Engineer,Mechanical Engineer,Mechanical Drawing,Maintenance Engineer,Casting/Forging Engineer,CNC Engineer";
     
        childList.add(Arrays.asList(threeStr5_0.split(",")));
        childList.add(Arrays.asList(threeStr5_1.split(",")));
        childList.add(Arrays.asList(threeStr5_2.split(",")));
        
        // Indexes 23 to 28, one list per entry of str7.
        String threeStr6_0 = "Plant/Factory Manager,Production Director/Manager/Workshop Supervisor,Project Manager/Supervisor,QA,Production Supervisor/Team Leader,Manufacturing Engineer,Project Engineer,Maintenance Engineer,Casting/Forging Engineer,Industrial Engineer,Production Planner,Equipment Supervisor,Product Development/Technology/Process,Laboratory Technician/Inspector,Warehouse/Materials Specialist,Purchasing Manager,Packaging Engineer,Material Engineer",
        		threeStr6_1 = "Driver,Airplane/Train/Watercraft Operation,Airplane/Train/Watercraft Attendant,Bus Conductor/Subway Attendant,Airplane/Train/Watercraft Design & Manufacture",
        		threeStr6_2 = "Fashion/Textiles Designer,Fabric/Accessories Development/Purchasing,Sample Production,Project Manager/Supervisor,Production Management,Apparels/Textiles/Leather Goods Merchandiser,Marketing,QA/QC,Sample Worker,Cut Bed,Food/Beverage Scientist",
        		threeStr6_3 = "Logistics Director/Manager,Logistics Supervisor,Logistics Specialist/Assistant,Warehouse Manager/Supervisor,Warehouse/Materials Specialist,Supply Chain Management,Distribution Manager/Supervisor,Courier,Dispatcher,Documentation Specialist,Mover",
        		threeStr6_4 = "Latheman/Grinder/Miller/Puncher,Locksmith/Metaler,Electric Welding Worker,Electrician,Mechanic,Plumber/Carpenter/Painter,Mould Worker,General Worker,Forklift Worker,Air-Condition/Elevator Worker/Boiler Operator",
        		threeStr6_5 = "QA/QC Manager,QA/QC Supervisor,Quality Inspector/Tester,QA/QC Engineer,Fire Precaution,Certification/Systems Engineer/Auditor,Supplier/Vendor/Supplies & Equipment Quality Management,Safety Management,HSE Engineer";
        
        childList.add(Arrays.asList(threeStr6_0.split(",")));
        childList.add(Arrays.asList(threeStr6_1.split(",")));
        childList.add(Arrays.asList(threeStr6_2.split(",")));
        childList.add(Arrays.asList(threeStr6_3.split(",")));
        childList.add(Arrays.asList(threeStr6_4.split(",")));
        childList.add(Arrays.asList(threeStr6_5.split(",")));
		
        // Indexes 29 to 33, one list per entry of str8.
        String threeStr7_0 = "Marketing Director,Marketing & Sales Manager,Marketing & BD Manager/Supervisor,Marketing Specialist/Assistant,Marketing Manager,Marketing & Sales Supervisor,Marketing & BD Specialist/Assistant,Marketing & Sales Specialist/Assistant,Product/Brand Manager,Product/Brand Supervisor,Product/Brand Executive/Assistant,Marketing Supervisor,Market Research/Analyst,Market Planning Manager/Supervisor,Market Planning Executive/Assistant,Promotion Supervisor,Exhibition Executive",
               threeStr7_1 = "Public Relations Director/Manager,Public Relations Supervisor,Public Relations Executive/Manager,Media Manager/Supervisor,Media Specialist",
               threeStr7_2 = "Creative Director,Art Editor/Designer,Product/Package Designer,Display/Decoration Designer,Graphic Designer,Furniture Designer,Artwork/Jewelry Designer,Exhibition/Display/Storefront Designer,Multimedia/Animation Designer,Layout Designer,Design Manager,CAD Designer/Drafter",
               threeStr7_3 = "Account Director/Manager,Account Supervisor/Executive,Project Management,Business Development,Media Planner/Management,Creative/Design Management,Event Planner/Designer,Business Planning Staff,Copywriter/Planner,Wedding Planning,Art Director,Production Executive",
               threeStr7_4 = "Director/Film&TV Production,Chief Editor,Art Director/Stage Art Designer,Photographer,Post Production/Sound-effects Engineer,Compere/Actor/Model/Dubbing Specialist,Editor/Copywriter,Journalist/Reporter,Copywriter/Planner,Proofreader/Typist,Publishing/Distribution,Layout Designer/Art Editor,Printing Operation,Makeup Artist/Image Designer/Costumes/Stage Property,Entertainment Agent";
               
               childList.add(Arrays.asList(threeStr7_0.split(",")));
               childList.add(Arrays.asList(threeStr7_1.split(",")));
               childList.add(Arrays.asList(threeStr7_2.split(",")));
               childList.add(Arrays.asList(threeStr7_3.split(",")));
               childList.add(Arrays.asList(threeStr7_4.split(",")));
		
        
          // Indexes 34 to 37, one list per entry of str9.
          String threeStr8_0 = "Medical Sales Representative,Medical Equipment Marketing,Pharmaceuticals R&D/Medicine Registration,Medical Project Manager/Supervisor,Pharmaceutical Manufacturing/QA/QC,Biotechnology/Pharmaceuticals,Pharmaceutical Business Development Manager/Supervisor,Clinical Researcher/Coordinator",
        		  threeStr8_1 = "Chemical Engineer,Chemical Analyst,Chemical R&D,Chemical Operator,Chemical Technology,R&D Engineer,Project Manager/Supervisor,Plastics Engineer,Chemical Lab Scientist/Technician,Paint/Coatings",
        		  threeStr8_2 = "Water Treatment Engineer,Environmental Engineering Technology,Environmental Management/Landscape Protection,Environmental Engineer,ESH Management",
        		  threeStr8_3 = "Project Manager/Supervisor,Oil/Gas Technician,Air-Condition/Thermal Engineer,Nuclear/Fire Power Engineer,Electric Power Engineer,Geological Exploration,Water Conservancy/Hydroelectricity Engineer";
          
        		  childList.add(Arrays.asList(threeStr8_0.split(",")));
        		  childList.add(Arrays.asList(threeStr8_1.split(",")));
        		  childList.add(Arrays.asList(threeStr8_2.split(",")));
        		  childList.add(Arrays.asList(threeStr8_3.split(",")));
        		  
         // Indexes 38 to 40, one list per entry of str10.
         String	 	threeStr9_0 = "CEO/President/General Manager,COO,CFO,CTO/CIO,Deputy GM/Vice President,CEO/GM/President Assistant,Director,Branch Office Manager/Chief Representative,Partner",	        		
        		    threeStr9_1 =  "HR Director,HR Manager,HR Supervisor,HR Specialist/Assistant,Training Manager/Supervisor,Training Specialist/Assistant/Trainer,Recruiting Specialist/Assistant,Recruiting Manager/Supervisor,Compensation & Benefits Manager,Performance Assessment Manager,Corporate Culture/Employee Labor Union Relations,Headhunting/Assistant",
        		    threeStr9_2 =  "Admin Director,Admin Supervisor,Admin Manager/Office Manager,Admin Staff/Assistant,Assistant/Secretary,Receptionist,Office Support,Contract Management,Computer Operator/Typist,Office Clerk";

        		  childList.add(Arrays.asList(threeStr9_0.split(",")));
        		  childList.add(Arrays.asList(threeStr9_1.split(",")));
        		  childList.add(Arrays.asList(threeStr9_2.split(",")));
        		  
         // Indexes 41 to 44, one list per entry of str11.
         String	 	threeStr10_0 = "Consulting Director/Partner,Consulting Manager/Supervisor,Consultant,Senior Consultant,Market Intelligence Analyst,Professional Trainer,Research Analyst",
					threeStr10_1 = "Trainer/Instructor,Admissions/Course Consultant,Coach,Educational Administration,Educational Products R&D,Tutor,Principa,University Lecturer,Senior High School Teacher,Technical School Teacher,Junior High School Teacher,Grade School Teacher,Preschool Education",
		        	threeStr10_2 = "Lawyer/Paralegal,Legal Affairs Manager/Supervisor,Lawyer/Legal Affairs/Compliance,Lawyer/Legal Affairs/Compliance Manager,Intellectual Property/Patent Advisor,Legal Specialist/Assistant",		        		
        		  	threeStr10_3 = "English Translator,French Translator,Japanese Translator,German Translator,Russian Translator,Korean Translator,Spanish Translator,Italian Translator,Portuguese Translator,Arabic Translator,Others";
        
        		  	childList.add(Arrays.asList(threeStr10_0.split(",")));
        		  	childList.add(Arrays.asList(threeStr10_1.split(",")));
        		  	childList.add(Arrays.asList(threeStr10_2.split(",")));
        		  	childList.add(Arrays.asList(threeStr10_3.split(",")));
        		  
         // Indexes 45 to 49, one list per entry of str12; threeStr11_1 ends with a comma, but
         // split with no limit drops trailing empty strings, so its last entry is "security" and
         // no blank choice appears.
         String		threeStr11_0 = "Shop Assistant/Salesperson/Sales,Store Manager,Tally Clerk/Display,Cashier,Sales Promoter,Part-time Salesperson,Loss Prevention,Investment Promotion Manager/Supervisor,luxury Sales,Category Management,Food processing",
					threeStr11_1 = "Hotel Management,Lobby Manager/Supervisor,Usher/Concierge,Entertainment/catering management,Waiter/Waitress,Room Service,Chef/Baker,Bartender/Tea Specialist,Dietitian,Tour Guide/Reservation Service,Travel Consultant,Travel Management/Tourism Product,Events Host/Hostess,Lifeguard,security," ,
		        	threeStr11_2 = "Hair Stylist,Fitness/Body Shaping/Dance Trainer,Plastic/beauty/nail,Makeup Artist,Massage/Foot Care",		        		
        		  	threeStr11_3 = "Medical Representative,Doctors,Nurse/Medical Assistant,Internist,Surgeon,Pediatrician,Dentist,Chinese Medicine Doctor,Anesthetist,Psychologist,Oculist/Optometrist,Pharmacist,Medical quality inspection,Medical Management,Nutritionist/Dietitian,Veterinarian,Acupuncturist",
        		  	threeStr11_4 = "Security Guards,Cleaner,General Worker,Paging Operator,Housekeeper";
         
        		  	childList.add(Arrays.asList(threeStr11_0.split(",")));
        		  	childList.add(Arrays.asList(threeStr11_1.split(",")));
        		  	childList.add(Arrays.asList(threeStr11_2.split(",")));
        		  	childList.add(Arrays.asList(threeStr11_3.split(",")));
        		  	childList.add(Arrays.asList(threeStr11_4.split(",")));
        		  	
        	         // Indexes 50 and 51, one list per entry of str13.
        	         String	threeStr12_0 = "Civil Servant/Public Organization,Scientific Research Management,Scientific Researcher,Humanities/Social Science,Aerospace,Acousto-optic Technology·Laser Technology,Weather",
        		  			threeStr12_1 = "Agriculture/Forestry/Animal Husbandry/Fishing,Feed business,Animal Care Technician,Agronomist,Animal Husbandry";
        	          
        			  		childList.add(Arrays.asList(threeStr12_0.split(",")));
        			  		childList.add(Arrays.asList(threeStr12_1.split(",")));
		
		// Holds 1+1+5+6+3+4+3+6+5+4+3+4+5+2 = 52 inner lists, the same count as initGroupList.
		return childList;
	}
	
	/**
	 * Returns the 13 Chinese top-level labels as a fixed-size list backed by groupArray, so set
	 * works but add or remove throws UnsupportedOperationException.
	 */
	public List<String> initRootList(){
		// Each label joins its sub-labels with "|" only as text; nothing here splits on "|", and
		// label i pairs with list i of initSecondList.
		String[] groupArray = {"兼职|临时工","销售|客服|采购",
				               "IT|通信|电子","房产|建筑建设|物业",
				               "财会|金融","汽车|工程机械","消费品|生产|物流",
				               "市场|媒介|设计","医药|化工|能源|环保","管理|人力资源|行政",
				               "咨询|法律|教育|翻译","服务业","机关单位|学生|其他"
				              };
		
		// Writes through the returned list change groupArray, but that array is local and created
		// afresh on every call.
		return Arrays.asList(groupArray);
	}
	
	/**
	 * Returns 13 Chinese second-level lists, one per label of initRootList in the same order, with
	 * 1+5+6+3+4+3+6+5+4+3+4+5+3 = 52 entries in total.
	 */
	public List<List<String>> initSecondList(){
		
		List<List<String>> childList = new ArrayList<List<String>>();
		
		
		// No comma, so it becomes a one-element list; there is no separate catch-all entry ahead
		// of it as in the English data.
		String item1 = "兼职";
		String item2 = "销售业务,销售管理,销售支持/商务,客户服务/售前/售后支持,采购/贸易";
		String item3 = "计算机软件/系统集成,互联网/电子商务/网游,计算机硬件/设备,电信/通信,电子/电气/半导体/仪器仪表,IT支持及其它";
		String item4 = "建筑装修/市政建设,房地产开发/经纪/中介,物业管理";
		String item5 = "财务/审计/税务,银行,金融/证券/期货/投资,保险";
		String item6 = "汽车/摩托车制造,汽车销售与服务,工程机械";
		String item7 = "生产/加工/制造,交通运输,服装/纺织/食品/饮料,物流/仓储,技工,质控/安防";
		String item8 = "市场/营销,公关/媒介,美术/设计/创意,广告/会展,传媒/影视/报刊/出版/印刷";
		String item9 = "生物工程/制药/医疗器械,化工,环境科学/环保,能源/矿产/地质勘查";
		String item10 = "高级管理,人力资源,行政/后勤/文秘";
		// The full-width parentheses in the last entry are not separators, so that text stays a
		// single entry.
		String item11 = "咨询/顾问,教育/培训,律师/法务/合规,翻译（口译与笔译）";
		String item12 = "零售/百货/超市,酒店/餐饮/旅游/娱乐,保健/美容/美发/健身,医疗/护理,保安/家政/普通劳动力";
		// Three entries here against two in the English str13, which balances item1 having one
		// entry and keeps both flat totals at 52.
		String item13 = "公务员/事业单位/科研机构,农/林/牧/渔业,毕业生/实习生/培训生";
	
		
		// Each split becomes a fixed-size list stored as is, so these inner lists cannot grow once
		// returned.
		List<String> itemList1 = Arrays.asList(item1.split(","));
		List<String> itemList2 = Arrays.asList(item2.split(","));
		List<String> itemList3 = Arrays.asList(item3.split(","));
		List<String> itemList4 = Arrays.asList(item4.split(","));
		List<String> itemList5 = Arrays.asList(item5.split(","));
		List<String> itemList6 = Arrays.asList(item6.split(","));
		List<String> itemList7 = Arrays.asList(item7.split(","));
		List<String> itemList8 = Arrays.asList(item8.split(","));
		List<String> itemList9 = Arrays.asList(item9.split(","));
		List<String> itemList10 = Arrays.asList(item10.split(","));
		List<String> itemList11 = Arrays.asList(item11.split(","));
		List<String> itemList12 = Arrays.asList(item12.split(","));
		List<String> itemList13 = Arrays.asList(item13.split(","));
		
		// Adding itemList1 through itemList13 in this order is what pairs each list with its root
		// label at the same index.
		childList.add(itemList1);childList.add(itemList2);
		childList.add(itemList3);childList.add(itemList4);
		childList.add(itemList5);childList.add(itemList6);
		childList.add(itemList7);childList.add(itemList8);
		childList.add(itemList9);childList.add(itemList10);
		childList.add(itemList11);childList.add(itemList12);
		childList.add(itemList13);
		
		return childList;
	}
	
		//兼职及销售职位三级数据
		public List<List<List<String>>> initThreeChildList(){
				
				// Outer index is the root label, middle index the second-level entry, inner list
				// the positions; only root indexes 0 and 1 are filled, so get(2) or higher on the
				// result throws IndexOutOfBoundsException.
				List<List<List<String>>>threeChildList = new ArrayList<List<List<String>>>();
				
				// Eighteen part-time positions, the only child of the only second-level entry at
				// initSecondList index 0.
				String threeStr0_0 = "销售,安保,礼仪,促销,翻译,客服,演出,家教,模特,派单,文员,设计,校内,临时工,店员,服务员,钟点工,其他"; 
				List<String> threeList0_0 = Arrays.asList(threeStr0_0.split(","));
				// Wrapped in its own list so the part-time root has the same three-level shape as
				// the sales root, with one middle entry.
				List<List<String>> secondList0 = new ArrayList<List<String>>();
				secondList0.add(threeList0_0);
				
				// Five literals, one per entry of initSecondList index 1, in the same order as
				// itemList2.
				String threeStr1_0="销售代表,客户代表,电话销售,销售工程师,渠道/分销专员,医药销售代表,网站推广,团购业务,经销商",
					   threeStr1_1="销售总监,销售经理,销售主管,客户经理,客户主管,区域销售总监/经理,渠道/分销总监,渠道/分销经理/主管,业务拓展主管/经理,团购经理/主管,售前/售后管理,零售/百货/连锁管理",
					   threeStr1_2="销售行政经理/主管销售行政专员/助理,商务专员/助理,商务经理/主管,业务分析,销售培训讲师",
					   threeStr1_3="客户服务总监,客户服务经理,客户服务主管,客户关系/投诉/协调人员,客户咨询热线/呼叫中心人员,客户服务专员/助理,售前/售后技术支持管理,售前/售后技术支持工程师",
					   threeStr1_4="采购总监/经理,采购主管,采购专员/助理,外贸/贸易专员/助理,外贸/贸易经理/主管,业务跟单,报关员";
				
				// Each split is added right after it is made; the add order 0 to 4 is what matches
				// the lists to the five sales second-level entries.
				List<List<String>>secondList1 = new ArrayList<List<String>>();
				List<String> threeList1_0 = Arrays.asList(threeStr1_0.split(","));
				secondList1.add(threeList1_0);
				List<String> threeList1_1 = Arrays.asList(threeStr1_1.split(","));
				secondList1.add(threeList1_1);
				List<String> threeList1_2 = Arrays.asList(threeStr1_2.split(","));
				secondList1.add(threeList1_2);
				List<String> threeList1_3 = Arrays.asList(threeStr1_3.split(","));
				secondList1.add(threeList1_3);
				List<String> threeList1_4 = Arrays.asList(threeStr1_4.split(","));
				secondList1.add(threeList1_4);
				
				// Part-time must come before sales to match indexes 0 and 1 of initRootList.
				threeChildList.add(secondList0);threeChildList.add(secondList1);
				
				// Result holds two roots: one with a single position list of 18 entries, the other
				// with five position lists.
				return threeChildList;
			}
	

}
