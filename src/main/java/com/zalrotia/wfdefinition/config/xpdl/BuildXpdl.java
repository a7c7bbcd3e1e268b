/*
 * Builds XPDL workflow package trees through a single XpdlFactory in two ways: createPackage
 * assembles a skeleton whose elements are filled by init methods with placeholder text (mostly the
 * element's own name) or fixed enumeration values, while buildPackage walks an existing Package
 * top-down and copies it into freshly created nodes. Most element types have a create/init pair
 * for the skeleton path and a private build method for the copy path. A create method asks the
 * factory for an empty node and hands it to init; a build method asks the factory for a node and,
 * as a rule, copies each child or attribute only when the old value is non-null. List containers
 * are copied index by index, so a copied entry keeps the index it had in the source.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.zalrotia.commons.util.UtilXml;

import java.io.IOException;

/**
 * Holds no tree between calls: the only state is the factory, and each create or build call
 * returns a new node that the caller attaches to its parent, so the tree is assembled bottom-up
 * through return values.
 */
public class BuildXpdl {
	/**
	 * Set by both constructors before any other method can run; every create and build method
	 * dereferences it, so it must be non-null for the lifetime of the instance.
	 */
	private XpdlFactory iPackageFactory = null;

	
	/**
	 * A null oldPackage selects the skeleton path (createPackage); any other value selects the
	 * copy path (buildPackage), which only calls getters on oldPackage.
	 */
	public BuildXpdl(Package oldPackage) {
		// Must come before the branch, because both createPackage and buildPackage obtain every
		// node from the factory.
		iPackageFactory = XpdlFactory.getInstance();
		if(oldPackage == null) {
			createPackage();
		}
		else {
			buildPackage(oldPackage);
		}
			
	}
	
	/**
	 * Only obtains the factory; the caller then invokes buildPackage itself and receives the
	 * copied root as its return value.
	 */
	public BuildXpdl() {
		iPackageFactory = XpdlFactory.getInstance();	
	}
	
		
	/**
	 * Copies oldPackage into a new root: each optional top-level child is rebuilt through its own
	 * build method only when the old package has it, Id and Name follow when non-null, and the
	 * four namespace attributes are carried over last. oldPackage must be non-null, since its
	 * getters are called straight away.
	 */
	public Package buildPackage(Package oldPackage) {
				
		// The root comes from the factory's complex-type lookup instead of createRoot; the cast
		// throws ClassCastException if the factory returns anything other than a Package for that
		// name.
		Package iPackage = (Package)	iPackageFactory.createRootDOMFromComplexType("Package","Package");
				
		// create optional element PackageHeader
		PackageHeader oldPackageHeader = oldPackage.getPackageHeader();
		if(oldPackageHeader != null) {
			iPackage.setPackageHeader(buildPackageHeader(oldPackageHeader));
		}
		
		// create optional element RedefinableHeader
		RedefinableHeader oldRedefinableHeader = oldPackage.getRedefinableHeader();
		if(oldRedefinableHeader != null) {
			iPackage.setRedefinableHeader(buildRedefinableHeader(oldRedefinableHeader));
		}
		
		// create optional element ConformanceClass
		ConformanceClass oldConformanceClass = oldPackage.getConformanceClass();
		if(oldConformanceClass != null) {
			iPackage.setConformanceClass(buildConformanceClass(oldConformanceClass));
		}
		
		// create optional element Script
		Script oldScript = oldPackage.getScript();
		if(oldScript != null) {
			iPackage.setScript(buildScript(oldScript));
		}
		
		// create element ExternalPackages
		ExternalPackages oldExternalPackages = oldPackage.getExternalPackages();
		// Although the comment above does not call this child optional, it gets the same null
		// check as the others, so a source without ExternalPackages yields a copy without it.
		if(oldExternalPackages != null) {
			iPackage.setExternalPackages(buildExternalPackages(oldExternalPackages));
		}
		
		// create optional element TypeDeclarations
		TypeDeclarations oldTypeDeclarations = oldPackage.getTypeDeclarations();
		if(oldTypeDeclarations != null) {
			iPackage.setTypeDeclarations(buildTypeDeclarations(oldTypeDeclarations));
		}
		
		// create optional element Participants
		Participants oldParticipants = oldPackage.getParticipants();
		if(oldParticipants != null) {
			iPackage.setParticipants(buildParticipants(oldParticipants));
		}
		
		// create optional element Applications
		Applications oldApplications = oldPackage.getApplications();
		if(oldApplications != null) {
			iPackage.setApplications(buildApplications(oldApplications));
		}
		
		// create optional element DataFields
		DataFields oldDataFields = oldPackage.getDataFields();
		if(oldDataFields != null) {
			iPackage.setDataFields(buildDataFields(oldDataFields));
		}
		
		// create optional element WorkflowProcesses
		WorkflowProcesses oldWorkflowProcesses = oldPackage.getWorkflowProcesses();
		if(oldWorkflowProcesses != null) {
			// Each process is copied in depth by buildWorkflowProcess, which in turn reaches
			// activities, transitions, activity sets, parameters and data fields, so most of the
			// copying cost happens under this one call.
			iPackage.setWorkflowProcesses(buildWorkflowProcesses(oldWorkflowProcesses));
		}
		
		// create optional element ExtendedAttributes
		ExtendedAttributes oldExtendedAttributes = oldPackage.getExtendedAttributes();
		if(oldExtendedAttributes != null) {
			iPackage.setExtendedAttributes(buildExtendedAttributes(oldExtendedAttributes));
		}
		
		// List of attributes
		if(oldPackage.getId() != null) {iPackage.setId(oldPackage.getId());}
		// The id above and this name follow the same rule: the old package's own value is copied
		// when it is present.
		if(oldPackage.getName() != null) {iPackage.setName(oldPackage.getName());}
		
		// The namespace declarations and the schema location are copied without a null check,
		// unlike id and name: whatever getAttributeValue returns, including a missing value, is
		// passed straight to setAttributeValue on the new root.
		iPackage.setAttributeValue("xmlns", oldPackage.getAttributeValue("xmlns"));
		iPackage.setAttributeValue("xmlns:xpdl", oldPackage.getAttributeValue("xmlns:xpdl"));
		iPackage.setAttributeValue("xmlns:xsi", oldPackage.getAttributeValue("xmlns:xsi"));
		iPackage.setAttributeValue("xsi:schemaLocation", oldPackage.getAttributeValue("xsi:schemaLocation"));
		
		return iPackage;
	}

	/**
	 * Builds a root with every optional top-level element present, each produced by its create
	 * method and filled by the matching init method; the root's Id and Name get the placeholder
	 * strings "Id" and "Name".
	 */
	public void createPackage() {
		
		// Unlike buildPackage, the skeleton root comes from createRoot rather than the
		// complex-type lookup.
		Package iPackage = iPackageFactory.createRoot();
		
		// create optional element PackageHeader
		iPackage.setPackageHeader(createPackageHeader());
		// create optional element RedefinableHeader
		iPackage.setRedefinableHeader(createRedefinableHeader());
		// create optional element ConformanceClass
		iPackage.setConformanceClass(createConformanceClass());
		// create optional element Script
		iPackage.setScript(createScript());
		// create element ExternalPackages
		iPackage.setExternalPackages(createExternalPackages());
		// create optional element TypeDeclarations
		iPackage.setTypeDeclarations(createTypeDeclarations());
		// create optional element Participants
		iPackage.setParticipants(createParticipants());
		// create optional element Applications
		iPackage.setApplications(createApplications());
		// create optional element DataFields
		iPackage.setDataFields(createDataFields());
		// create optional element WorkflowProcesses
		iPackage.setWorkflowProcesses(createWorkflowProcesses());
		// create optional element ExtendedAttributes
		iPackage.setExtendedAttributes(createExtendedAttributes());
		// List of Attributes
		iPackage.setId("Id");
		iPackage.setName("Name");
		
	}

	

	/**
	 * The same shape recurs in every createX method below: ask the factory for an empty node, pass
	 * it through initX, return it; initX returns the object it was given, so the reassignment
	 * never swaps in a different node.
	 */
	PackageHeader createPackageHeader() {
		PackageHeader iPackageHeader = iPackageFactory.createPackageHeader();
		iPackageHeader = initPackageHeader(iPackageHeader);
		return iPackageHeader;
	}

	/**
	 * Fills each header field with its own name as text, so Vendor holds "Vendor" and Created
	 * holds the word "Created" rather than a date; the caller is expected to overwrite these
	 * placeholders.
	 */
	PackageHeader initPackageHeader(PackageHeader iPackageHeader) {
		
		iPackageHeader.setXPDLVersion("XPDLVersion");
		iPackageHeader.setVendor("Vendor");
		iPackageHeader.setCreated("Created");
		iPackageHeader.setDescription("Description");
		iPackageHeader.setDocumentation("Documentation");
		iPackageHeader.setPriorityUnit("PriorityUnit");
		iPackageHeader.setCostUnit("CostUnit");
	
		return iPackageHeader;
	}
	
	/**
	 * Copies the seven header fields one by one, each only when the old header has it; a field
	 * missing in the old header is simply never set on the new one.
	 */
	private PackageHeader buildPackageHeader(PackageHeader oldPackageHeader) {
		
		PackageHeader iPackageHeader = iPackageFactory.createPackageHeader();
				
		if(oldPackageHeader.getXPDLVersion() != null) {iPackageHeader.setXPDLVersion(oldPackageHeader.getXPDLVersion());}
		if(oldPackageHeader.getVendor() != null) {iPackageHeader.setVendor(oldPackageHeader.getVendor());}
		if(oldPackageHeader.getCreated() != null) {iPackageHeader.setCreated(oldPackageHeader.getCreated());}
		if(oldPackageHeader.getDescription() != null) {iPackageHeader.setDescription(oldPackageHeader.getDescription());}
		if(oldPackageHeader.getDocumentation() != null) {iPackageHeader.setDocumentation(oldPackageHeader.getDocumentation());}
		if(oldPackageHeader.getPriorityUnit() != null) {iPackageHeader.setPriorityUnit(oldPackageHeader.getPriorityUnit());}
		if(oldPackageHeader.getCostUnit() != null) {iPackageHeader.setCostUnit(oldPackageHeader.getCostUnit());}
		
		return iPackageHeader;
	}

	
	RedefinableHeader createRedefinableHeader() {
		RedefinableHeader iRedefinableHeader = iPackageFactory.createRedefinableHeader();
		iRedefinableHeader = initRedefinableHeader(iRedefinableHeader);
		return iRedefinableHeader;
	}

	/**
	 * Text fields get placeholders equal to their names, a one-entry Responsibles list is
	 * attached, and PublicationStatus gets the fixed enumeration value "UNDER_REVISION" instead of
	 * a placeholder.
	 */
	RedefinableHeader initRedefinableHeader(RedefinableHeader iRedefinableHeader) {
		
		iRedefinableHeader.setAuthor("Author");
		iRedefinableHeader.setVersion("Version");
		iRedefinableHeader.setCodepage("Codepage");
		iRedefinableHeader.setCountrykey("Countrykey");

		/* optional element Responsibles */
		iRedefinableHeader.setResponsibles(createResponsibles());
		iRedefinableHeader.setPublicationStatus("UNDER_REVISION");
	
		return iRedefinableHeader;
	}
	
	/**
	 * Shared by the package-level and the process-level copies; Responsibles are rebuilt between
	 * Countrykey and PublicationStatus, matching the order used in initRedefinableHeader.
	 */
	private RedefinableHeader buildRedefinableHeader(RedefinableHeader oldRedefinableHeader) {
		
		RedefinableHeader iRedefinableHeader = iPackageFactory.createRedefinableHeader();
				
		if(oldRedefinableHeader.getAuthor() != null) {iRedefinableHeader.setAuthor(oldRedefinableHeader.getAuthor());}
		if(oldRedefinableHeader.getVersion() != null) {iRedefinableHeader.setVersion(oldRedefinableHeader.getVersion());}
		if(oldRedefinableHeader.getCodepage() != null) {iRedefinableHeader.setCodepage(oldRedefinableHeader.getCodepage());}
		if(oldRedefinableHeader.getCountrykey() != null) {iRedefinableHeader.setCountrykey(oldRedefinableHeader.getCountrykey());}
		
		// create optional element Responsibles
		Responsibles oldResponsibles = oldRedefinableHeader.getResponsibles();
		if(oldResponsibles != null) {
			iRedefinableHeader.setResponsibles(buildResponsibles(oldResponsibles));
		}
		
		if(oldRedefinableHeader.getPublicationStatus() != null) {iRedefinableHeader.setPublicationStatus(oldRedefinableHeader.getPublicationStatus());}
		
		return iRedefinableHeader;
	}

	
	private Responsibles createResponsibles() {
		Responsibles iResponsibles = iPackageFactory.createResponsibles();
		iResponsibles = initResponsibles(iResponsibles);
		return iResponsibles;
	}

	/**
	 * Responsibles holds plain strings rather than child nodes, so slot 0 is set directly with the
	 * text "Responsible".
	 */
	private Responsibles initResponsibles(Responsibles iResponsibles) {
		
		iResponsibles.setResponsible(0, "Responsible");
		return iResponsibles;
	}
	
	/**
	 * Copies the responsible strings index by index; for example, a source with three entries
	 * whose entry 1 is null yields a list with entries set at 0 and 2 and nothing written at 1.
	 * getResponsible(i) is called twice per index, once for the check and once for the copy.
	 */
	private Responsibles buildResponsibles(Responsibles oldResponsibles) {
		
		Responsibles iResponsibles = iPackageFactory.createResponsibles();
		
		// init list
		for(int i=0; i<oldResponsibles.getResponsibleCount(); i++) {
			if(oldResponsibles.getResponsible(i) != null) {
				iResponsibles.setResponsible(i,oldResponsibles.getResponsible(i));
			}
		}
		
		return iResponsibles;
	}

	ConformanceClass createConformanceClass() {
		ConformanceClass iConformanceClass = iPackageFactory.createConformanceClass();
		iConformanceClass = initConformanceClass(iConformanceClass);
		return iConformanceClass;
	}

	ConformanceClass initConformanceClass(ConformanceClass iConformanceClass) {
		
		// A fixed conformance value is used rather than a placeholder name.
		iConformanceClass.setGraphConformance("FULL_BLOCKED");
	
		return iConformanceClass;
	}
	
	private ConformanceClass buildConformanceClass(ConformanceClass oldConformanceClass) {
		
		ConformanceClass iConformanceClass = iPackageFactory.createConformanceClass();
				
		if(oldConformanceClass.getGraphConformance() != null) {iConformanceClass.setGraphConformance(oldConformanceClass.getGraphConformance());}
		
		return iConformanceClass;
	}

	Script createScript() {
		Script iScript = iPackageFactory.createScript();
		iScript = initScript(iScript);
		return iScript;
	}

	/**
	 * Type, Version and Grammar each receive their own name as placeholder text.
	 */
	Script initScript(Script iScript) {
		
		iScript.setType("Type");
		iScript.setVersion("Version");
		iScript.setGrammar("Grammar");
	
		return iScript;
	}
	
	/**
	 * Each of the three script attributes is copied only when the old script has it.
	 */
	private Script buildScript(Script oldScript) {
		
		Script iScript = iPackageFactory.createScript();
				
		if(oldScript.getType() != null) {iScript.setType(oldScript.getType());}
		if(oldScript.getVersion() != null) {iScript.setVersion(oldScript.getVersion());}
		if(oldScript.getGrammar() != null) {iScript.setGrammar(oldScript.getGrammar());}
		
		return iScript;
	}

	
	private ExternalPackages createExternalPackages() {
		ExternalPackages iExternalPackages = iPackageFactory.createExternalPackages();
		iExternalPackages = initExternalPackages(iExternalPackages);
		return iExternalPackages;
	}

	/**
	 * The skeleton list holds exactly one external package, at index 0.
	 */
	private ExternalPackages initExternalPackages(ExternalPackages iExternalPackages) {
		
		iExternalPackages.setExternalPackage(0,createExternalPackage());
		return iExternalPackages;
	}
	
	/**
	 * Reads the source entry at index 0 alone, so any further external packages in the source are
	 * not passed to buildExternalPackage.
	 */
	private ExternalPackages buildExternalPackages(ExternalPackages oldExternalPackages) {
		
		ExternalPackages iExternalPackages = iPackageFactory.createExternalPackages();
		
		ExternalPackage oldExternalPackage; 
	
		// only the first entry is copied
		oldExternalPackage = oldExternalPackages.getExternalPackage(0);
		if(oldExternalPackage != null) {
			iExternalPackages.setExternalPackage(0, buildExternalPackage(oldExternalPackage));
		}
		
		return iExternalPackages;
	}

	ExternalPackage createExternalPackage() {
		ExternalPackage iExternalPackage = iPackageFactory.createExternalPackage();
		iExternalPackage = initExternalPackage(iExternalPackage);
		return iExternalPackage;
	}

	/**
	 * Attaches a one-entry ExtendedAttributes list and the placeholder href "href".
	 */
	ExternalPackage initExternalPackage(ExternalPackage iExternalPackage) {
		
		/* optional element ExtendedAttributes */
		iExternalPackage.setExtendedAttributes(createExtendedAttributes());
	
		iExternalPackage.setHref("href");
			
		return iExternalPackage;
	}
	
	/**
	 * Copies the extended attributes and the href; both are optional and skipped when absent.
	 */
	private ExternalPackage buildExternalPackage(ExternalPackage oldExternalPackage) {
		
		ExternalPackage iExternalPackage = iPackageFactory.createExternalPackage();
		
		// create optional element ExtendedAttributes
		ExtendedAttributes oldExtendedAttributes = oldExternalPackage.getExtendedAttributes();
		if(oldExtendedAttributes != null) {
			iExternalPackage.setExtendedAttributes(buildExtendedAttributes(oldExtendedAttributes));
		}
				
		// List of Attributes
		if(oldExternalPackage.getHref() != null) {iExternalPackage.setHref(oldExternalPackage.getHref());}
		
		return iExternalPackage;
	}

	
	private TypeDeclarations createTypeDeclarations() {
		TypeDeclarations iTypeDeclarations = iPackageFactory.createTypeDeclarations();
		iTypeDeclarations = initTypeDeclarations(iTypeDeclarations);
		return iTypeDeclarations;
	}

	/**
	 * The skeleton list holds exactly one type declaration, at index 0.
	 */
	private TypeDeclarations initTypeDeclarations(TypeDeclarations iTypeDeclarations) {
		
		iTypeDeclarations.setTypeDeclaration(0,createTypeDeclaration());
		return iTypeDeclarations;
	}
	
	private TypeDeclarations buildTypeDeclarations(TypeDeclarations oldTypeDeclarations) {
		
		TypeDeclarations iTypeDeclarations = iPackageFactory.createTypeDeclarations();
		
		TypeDeclaration oldTypeDeclaration; 
	
		// only the first entry is copied
		oldTypeDeclaration = oldTypeDeclarations.getTypeDeclaration(0);
		if(oldTypeDeclaration != null) {
			iTypeDeclarations.setTypeDeclaration(0, buildTypeDeclaration(oldTypeDeclaration));
		}
		
		return iTypeDeclarations;
	}

	TypeDeclaration createTypeDeclaration() {
		TypeDeclaration iTypeDeclaration = iPackageFactory.createTypeDeclaration();
		iTypeDeclaration = initTypeDeclaration(iTypeDeclaration);
		return iTypeDeclaration;
	}

	/**
	 * Fills Description, ExtendedAttributes, Id and Name; no data type of any kind is attached to
	 * the declaration here.
	 */
	TypeDeclaration initTypeDeclaration(TypeDeclaration iTypeDeclaration) {
		
		iTypeDeclaration.setDescription("Description");
	
		/* optional element ExtendedAttributes */
		iTypeDeclaration.setExtendedAttributes(createExtendedAttributes());
	
		iTypeDeclaration.setId("Id");
		iTypeDeclaration.setName("Name");
			
		return iTypeDeclaration;
	}
	
	/**
	 * Copies Description, ExtendedAttributes, Id and Name, each only when present in the old
	 * declaration.
	 */
	private TypeDeclaration buildTypeDeclaration(TypeDeclaration oldTypeDeclaration) {
		
		TypeDeclaration iTypeDeclaration = iPackageFactory.createTypeDeclaration();
				
		if(oldTypeDeclaration.getDescription() != null) {iTypeDeclaration.setDescription(oldTypeDeclaration.getDescription());}
		
		// create optional element ExtendedAttributes
		ExtendedAttributes oldExtendedAttributes = oldTypeDeclaration.getExtendedAttributes();
		if(oldExtendedAttributes != null) {
			iTypeDeclaration.setExtendedAttributes(buildExtendedAttributes(oldExtendedAttributes));
		}
				
		// List of Attributes
		if(oldTypeDeclaration.getId() != null) {iTypeDeclaration.setId(oldTypeDeclaration.getId());}
		if(oldTypeDeclaration.getName() != null) {iTypeDeclaration.setName(oldTypeDeclaration.getName());}
		
		return iTypeDeclaration;
	}

	
	private Participants createParticipants() {
		Participants iParticipants = iPackageFactory.createParticipants();
		iParticipants = initParticipants(iParticipants);
		return iParticipants;
	}

	/**
	 * The skeleton list holds exactly one participant, produced by createParticipant.
	 */
	private Participants initParticipants(Participants iParticipants) {
		
		iParticipants.setParticipant(0,createParticipant());
		return iParticipants;
	}
	
	/**
	 * Each non-null participant is rebuilt by buildParticipant and stored at its source index, so
	 * a null entry leaves its index unset in the copy.
	 */
	private Participants buildParticipants(Participants oldParticipants) {
		
		Participants iParticipants = iPackageFactory.createParticipants();
		
		Participant oldParticipant; 
		
		// init list
		for(int i=0; i<oldParticipants.getParticipantCount(); i++) {
			oldParticipant = oldParticipants.getParticipant(i);
			if(oldParticipant != null) {
				iParticipants.setParticipant(i, buildParticipant(oldParticipant));
			}
		}
		
		return iParticipants;
	}


	Applications createApplications() {
		Applications iApplications = iPackageFactory.createApplications();
		iApplications = initApplications(iApplications);
		return iApplications;
	}

	/**
	 * The skeleton list holds exactly one application, at index 0.
	 */
	Applications initApplications(Applications iApplications) {
		
		iApplications.setApplication(0,createApplication());
		return iApplications;
	}
	
	/**
	 * Same index-preserving loop as the participant list; shared by the package-level and
	 * process-level application lists.
	 */
	private Applications buildApplications(Applications oldApplications) {
		
		Applications iApplications = iPackageFactory.createApplications();
		
		Application oldApplication; 
		
		// init list
		for(int i=0; i<oldApplications.getApplicationCount(); i++) {
			oldApplication = oldApplications.getApplication(i);
			if(oldApplication != null) {
				iApplications.setApplication(i, buildApplication(oldApplication));
			}
		}
		
		return iApplications;
	}

	
	private DataFields createDataFields() {
		DataFields iDataFields = iPackageFactory.createDataFields();
		iDataFields = initDataFields(iDataFields);
		return iDataFields;
	}

	/**
	 * The skeleton list holds exactly one data field, whose DataType is left without a kind
	 * because initDataType does nothing.
	 */
	private DataFields initDataFields(DataFields iDataFields) {
		
		iDataFields.setDataField(0,createDataField());
		return iDataFields;
	}
	
	/**
	 * Each non-null data field is rebuilt by buildDataField at its source index; that method also
	 * prints each copied field to standard output.
	 */
	private DataFields buildDataFields(DataFields oldDataFields) {
		
		DataFields iDataFields = iPackageFactory.createDataFields();
		
		DataField oldDataField; 
		
		// init list
		for(int i=0; i<oldDataFields.getDataFieldCount(); i++) {
			oldDataField = oldDataFields.getDataField(i);
			if(oldDataField != null) {
				iDataFields.setDataField(i, buildDataField(oldDataField));
			}
		}
		
		return iDataFields;
	}


	private WorkflowProcesses createWorkflowProcesses() {
		WorkflowProcesses iWorkflowProcesses = iPackageFactory.createWorkflowProcesses();
		iWorkflowProcesses = initWorkflowProcesses(iWorkflowProcesses);
		return iWorkflowProcesses;
	}

	/**
	 * The skeleton package gets one workflow process, which itself carries a full set of
	 * placeholder children.
	 */
	private WorkflowProcesses initWorkflowProcesses(WorkflowProcesses iWorkflowProcesses) {
		
		iWorkflowProcesses.setWorkflowProcess(0,createWorkflowProcess());
		return iWorkflowProcesses;
	}
	
	/**
	 * Each non-null process is rebuilt in depth by buildWorkflowProcess and stored at its source
	 * index.
	 */
	private WorkflowProcesses buildWorkflowProcesses(WorkflowProcesses oldWorkflowProcesses) {
		
		WorkflowProcesses iWorkflowProcesses = iPackageFactory.createWorkflowProcesses();
		
		WorkflowProcess oldWorkflowProcess; 
		
		// init list
		for(int i=0; i<oldWorkflowProcesses.getWorkflowProcessCount(); i++) {
			oldWorkflowProcess = oldWorkflowProcesses.getWorkflowProcess(i);
			if(oldWorkflowProcess != null) {
				iWorkflowProcesses.setWorkflowProcess(i, buildWorkflowProcess(oldWorkflowProcess));
			}
		}
		
		return iWorkflowProcesses;
	}


	Activities createActivities() {
		Activities iActivities = iPackageFactory.createActivities();
		iActivities = initActivities(iActivities);
		return iActivities;
	}

	/**
	 * Places one placeholder activity at index 0; used both for the process-level list and inside
	 * each skeleton activity set.
	 */
	Activities initActivities(Activities iActivities) {
		
		iActivities.setActivity(0,createActivity());
		return iActivities;
	}
	
	/**
	 * Shared by buildWorkflowProcess and buildActivitySet, so activities inside an activity set
	 * are copied exactly like top-level ones; null entries are skipped and indexes preserved.
	 */
	private Activities buildActivities(Activities oldActivities) {
		
		Activities iActivities = iPackageFactory.createActivities();
		
		Activity oldActivity; 
		
		// init list
		for(int i=0; i<oldActivities.getActivityCount(); i++) {
			oldActivity = oldActivities.getActivity(i);
			if(oldActivity != null) {
				iActivities.setActivity(i, buildActivity(oldActivity));
			}
		}
		
		return iActivities;
	}

	
	Activity createActivity() {
		Activity iActivity = iPackageFactory.createActivity();
		iActivity = initActivity(iActivity);
		return iActivity;
	}

	/**
	 * Sets text placeholders and attaches a StartMode and FinishMode with both Automatic and
	 * Manual markers, one Deadline at index 0, SimulationInformation, TransitionRestrictions and
	 * ExtendedAttributes. No Route, Implementation or BlockActivity is set here, although the copy
	 * path handles all three.
	 */
	Activity initActivity(Activity iActivity) {
		
		iActivity.setDescription("Description");
		iActivity.setLimit("Limit");
		iActivity.setPerformer("Performer");

		/* optional element StartMode */
		iActivity.setStartMode(createStartMode());
	
		/* optional element FinishMode */
		iActivity.setFinishMode(createFinishMode());
	
		iActivity.setPriority("Priority");

		/* optional element Deadline */
		iActivity.setDeadline(0,createDeadline());
	
		/* optional element SimulationInformation */
		iActivity.setSimulationInformation(createSimulationInformation());
	
		iActivity.setIcon("Icon");
		iActivity.setDocumentation("Documentation");

		/* optional element TransitionRestrictions */
		iActivity.setTransitionRestrictions(createTransitionRestrictions());
	
		/* optional element ExtendedAttributes */
		iActivity.setExtendedAttributes(createExtendedAttributes());
	
		iActivity.setId("Id");
		iActivity.setName("Name");
			
		return iActivity;
	}
	
	/**
	 * Copies an activity child by child, in the order of initActivity with Route, Implementation
	 * and BlockActivity inserted between Limit and Performer, then sets Id and Name last; each
	 * step runs only when the old activity has that part.
	 */
	private Activity buildActivity(Activity oldActivity) {
		
		// Built from the "Activity" complex type through the factory rather than through
		// createActivity, so none of the init placeholders are present before copying starts.
		Activity iActivity = (Activity) iPackageFactory.createDOMElementFromComplexType("Activity","Activity");
				
		if(oldActivity.getDescription() != null) {iActivity.setDescription(oldActivity.getDescription());}
		if(oldActivity.getLimit() != null) {iActivity.setLimit(oldActivity.getLimit());}

		// Route is copied as a presence marker only: when the old activity has a Route, the new
		// one gets an empty Route, and the old content is not read.
		if(oldActivity.getRoute() != null) {iActivity.setRoute("");}
				
		// create element Implementation
		Implementation oldImplementation = oldActivity.getImplementation();
		if(oldImplementation != null) {
			iActivity.setImplementation(buildImplementation(oldImplementation));
		}

		// A block activity carries only its BlockId across, through buildBlockActivity.
		BlockActivity oldBlockActivity = oldActivity.getBlockActivity();
		if(oldBlockActivity != null) {
			iActivity.setBlockActivity(buildBlockActivity(oldBlockActivity));
		}

		if(oldActivity.getPerformer() != null) {iActivity.setPerformer(oldActivity.getPerformer());}
		
		
		// create optional element StartMode
		StartMode oldStartMode = oldActivity.getStartMode();
		if(oldStartMode != null) {
			iActivity.setStartMode(buildStartMode(oldStartMode));
		}
	
		// create optional element FinishMode
		FinishMode oldFinishMode = oldActivity.getFinishMode();
		if(oldFinishMode != null) {
			iActivity.setFinishMode(buildFinishMode(oldFinishMode));
		}

		if(oldActivity.getPriority() != null) {iActivity.setPriority(oldActivity.getPriority());}
				
		
		
		// init list
		Deadline oldDeadline;
		// Deadlines are copied index by index; a null deadline leaves its index unset, and an
		// activity with a deadline count of zero gets none.
		for(int i=0; i<oldActivity.getDeadlineCount(); i++) {
			oldDeadline = oldActivity.getDeadline(i);
			if(oldDeadline != null) {
				iActivity.setDeadline(i, buildDeadline(oldDeadline));
			}
		}
				
		// create optional element SimulationInformation
		SimulationInformation oldSimulationInformation = oldActivity.getSimulationInformation();
		if(oldSimulationInformation != null) {
			iActivity.setSimulationInformation(buildSimulationInformation(oldSimulationInformation));
		}
				

		if(oldActivity.getIcon() != null) {iActivity.setIcon(oldActivity.getIcon());}

		if(oldActivity.getDocumentation() != null) {iActivity.setDocumentation(oldActivity.getDocumentation());}
		
		
				
		// create optional element TransitionRestrictions
		TransitionRestrictions oldTransitionRestrictions = oldActivity.getTransitionRestrictions();
		if(oldTransitionRestrictions != null) {
			iActivity.setTransitionRestrictions(buildTransitionRestrictions(oldTransitionRestrictions));
		}
				
				
		// create optional element ExtendedAttributes
		ExtendedAttributes oldExtendedAttributes = oldActivity.getExtendedAttributes();
		if(oldExtendedAttributes != null) {
			iActivity.setExtendedAttributes(buildExtendedAttributes(oldExtendedAttributes));
		}
				
		// List of Attributes
		if(oldActivity.getId() != null) {iActivity.setId(oldActivity.getId());}
		if(oldActivity.getName() != null) {iActivity.setName(oldActivity.getName());}
		
		return iActivity;
	}

	
	ActivitySet createActivitySet() {
		ActivitySet iActivitySet = iPackageFactory.createActivitySet();
		iActivitySet = initActivitySet(iActivitySet);
		return iActivitySet;
	}

	/**
	 * A skeleton activity set holds one placeholder activity and one placeholder transition, with
	 * Id "Id".
	 */
	ActivitySet initActivitySet(ActivitySet iActivitySet) {
		
		iActivitySet.setActivities(createActivities());
		iActivitySet.setTransitions(createTransitions());
		iActivitySet.setId("Id");
		
		return iActivitySet;
	}
	
	/**
	 * Rebuilds the activity set's Activities and Transitions through the same build methods used
	 * at process level, then its Id; each part is skipped when the old set lacks it.
	 */
	private ActivitySet buildActivitySet(ActivitySet oldActivitySet) {
		
		ActivitySet iActivitySet = iPackageFactory.createActivitySet();
		
		// create optional element Activities
		Activities oldActivities = oldActivitySet.getActivities();
		if(oldActivities != null) {
			iActivitySet.setActivities(buildActivities(oldActivities));
		}
				
		
		// create optional element Transitions
		Transitions oldTransitions = oldActivitySet.getTransitions();
		if(oldTransitions != null) {
			iActivitySet.setTransitions(buildTransitions(oldTransitions));
		}
		
		
		// List of Attributes
		if(oldActivitySet.getId() != null) {iActivitySet.setId(oldActivitySet.getId());}

		return iActivitySet;
	}

	
	ActivitySets createActivitySets() {
		ActivitySets iActivitySets = iPackageFactory.createActivitySets();
		iActivitySets = initActivitySets(iActivitySets);
		return iActivitySets;
	}

	ActivitySets initActivitySets(ActivitySets iActivitySets) {
		
		// The skeleton holds one activity set at index 0.
		iActivitySets.setActivitySet(0, createActivitySet());
		return iActivitySets;
	}
	
	/**
	 * Each non-null activity set is rebuilt at its source index by buildActivitySet.
	 */
	private ActivitySets buildActivitySets(ActivitySets oldActivitySets) {
		
		ActivitySets iActivitySets = iPackageFactory.createActivitySets();
		
		ActivitySet oldActivitySet; 
		
		// init list
		for(int i=0; i<oldActivitySets.getActivitySetCount(); i++) {
			oldActivitySet = oldActivitySets.getActivitySet(i);
			if(oldActivitySet != null) {
				iActivitySets.setActivitySet(i, buildActivitySet(oldActivitySet));
			}
		}
		
		return iActivitySets;
	}


	/**
	 * Sets the parameter element's own text to "ActualParameter" as a placeholder.
	 */
	ActualParameter initActualParameter(ActualParameter iActualParameter) {
		
		iActualParameter.updateElementValue("ActualParameter");
	
		return iActualParameter;
	}
	
	

	ActualParameters createActualParameters() {
		ActualParameters iActualParameters = iPackageFactory.createActualParameters();
		iActualParameters = initActualParameters(iActualParameters);
		return iActualParameters;
	}

	/**
	 * Actual parameters are stored as strings, so slot 0 gets the text "ActualParameter" directly.
	 */
	ActualParameters initActualParameters(ActualParameters iActualParameters) {
		
		iActualParameters.setActualParameter(0,"ActualParameter");
		return iActualParameters;
	}
	
	private ActualParameters buildActualParameters(ActualParameters oldActualParameters) {
		
		ActualParameters iActualParameters = iPackageFactory.createActualParameters();
		
		String oldActualParameter;
		
		
		// Each parameter string is passed straight through to the same index with no null filter,
		// unlike the element lists elsewhere in this class.
		for(int i=0; i<oldActualParameters.getActualParameterCount(); i++) {
			oldActualParameter = oldActualParameters.getActualParameter(i);
			iActualParameters.setActualParameter(i, oldActualParameter);
		}
		
		return iActualParameters;
	}

	
	Application createApplication() {
		Application iApplication = iPackageFactory.createApplication();
		iApplication = initApplication(iApplication);
		return iApplication;
	}

	/**
	 * The skeleton application has no FormalParameters, only Description, a one-entry
	 * ExtendedAttributes list, Id and Name.
	 */
	Application initApplication(Application iApplication) {
		
		iApplication.setDescription("Description");

		/* optional element ExtendedAttributes */
		iApplication.setExtendedAttributes(createExtendedAttributes());
	
		iApplication.setId("Id");
		iApplication.setName("Name");
			
		return iApplication;
	}
	
	/**
	 * Copies FormalParameters first, then Description, ExtendedAttributes, Id and Name; each step
	 * runs only when the old application has that part.
	 */
	private Application buildApplication(Application oldApplication) {
		
		Application iApplication =  iPackageFactory.createApplication();
		
		// create element FormalParameters
		FormalParameters oldFormalParameters = oldApplication.getFormalParameters();
		if(oldFormalParameters != null) {
			iApplication.setFormalParameters(buildFormalParameters(oldFormalParameters));
		}

		if(oldApplication.getDescription() != null) {iApplication.setDescription(oldApplication.getDescription());}		
				
		// create optional element ExtendedAttributes
		ExtendedAttributes oldExtendedAttributes = oldApplication.getExtendedAttributes();
		if(oldExtendedAttributes != null) {
			iApplication.setExtendedAttributes(buildExtendedAttributes(oldExtendedAttributes));
		}
				
		// List of Attributes
		if(oldApplication.getId() != null) {iApplication.setId(oldApplication.getId());}
		if(oldApplication.getName() != null) {iApplication.setName(oldApplication.getName());}

		
		return iApplication;
	}

	
	ArrayType createArrayType() {
		ArrayType iArrayType = iPackageFactory.createArrayType();
		iArrayType = initArrayType(iArrayType);
		return iArrayType;
	}

	/**
	 * Array bounds are filled with the strings "LowerIndex" and "UpperIndex", not numbers.
	 */
	ArrayType initArrayType(ArrayType iArrayType) {
		
		iArrayType.setLowerIndex("LowerIndex");
		iArrayType.setUpperIndex("UpperIndex");
	
		return iArrayType;
	}
	
	

	Author initAuthor(Author iAuthor) {
		
		// Sets the element's text to its own name as a placeholder, the same pattern as the other
		// single-value init methods below.
		iAuthor.updateElementValue("Author");
	
		return iAuthor;
	}
	
	

	Automatic initAutomatic(Automatic iAutomatic) {
		
		// Sets the text "Automatic" on a standalone Automatic element, unlike initStartMode and
		// initFinishMode, which mark automatic mode with an empty string.
		iAutomatic.updateElementValue("Automatic");
	
		return iAutomatic;
	}
	
	
	
	BasicType createBasicType() {
		BasicType iBasicType = iPackageFactory.createBasicType();
		iBasicType = initBasicType(iBasicType);
		return iBasicType;
	}

	BasicType initBasicType(BasicType iBasicType) {
		
		// The basic type gets the fixed value "STRING"; the copy path upper-cases source type
		// names to match this form.
		iBasicType.setType("STRING");
	
		return iBasicType;
	}
	
	
	BlockActivity createBlockActivity() {
		BlockActivity iBlockActivity = iPackageFactory.createBlockActivity();
		iBlockActivity = initBlockActivity(iBlockActivity);
		return iBlockActivity;
	}

	BlockActivity initBlockActivity(BlockActivity iBlockActivity) {
		
		// The only content of a skeleton block activity is the placeholder BlockId.
		iBlockActivity.setBlockId("BlockId");
	
		return iBlockActivity;
	}
	
	/**
	 * Only BlockId is copied, and only when set.
	 */
	private BlockActivity buildBlockActivity(BlockActivity oldBlockActivity) {
		
		BlockActivity iBlockActivity =  iPackageFactory.createBlockActivity();

		// List of Attributes
		if(oldBlockActivity.getBlockId() != null) {iBlockActivity.setBlockId(oldBlockActivity.getBlockId());}
		
		return iBlockActivity;
	}
	

	Codepage initCodepage(Codepage iCodepage) {
		
		iCodepage.updateElementValue("Codepage");
	
		return iCodepage;
	}
	
	

	Condition createCondition() {
		Condition iCondition = iPackageFactory.createCondition();
		iCondition = initCondition(iCondition);
		return iCondition;
	}

	Condition initCondition(Condition iCondition) {
		
		// Attaches one expression from createXpression, which initXpression leaves as the factory
		// made it, and fixes the condition Type to "CONDITION".
		iCondition.setXpression(0, createXpression());
		iCondition.setType("CONDITION");
	
		return iCondition;
	}
	
	/**
	 * Expressions are copied index by index with null entries skipped, then the Type attribute
	 * when present; buildTransition calls this only for conditions without text content.
	 */
	private Condition buildCondition(Condition oldCondition) {
		
		Condition iCondition = iPackageFactory.createCondition();
		
		Xpression oldXpression; 
		
		// init list
		for(int i=0; i<oldCondition.getXpressionCount(); i++) {
			oldXpression = oldCondition.getXpression(i);
			if(oldXpression != null) {
				iCondition.setXpression(i, buildXpression(oldXpression));
			}
		}
		
		// List of Attributes
		if(oldCondition.getType() != null) {iCondition.setType(oldCondition.getType());}
		
		return iCondition;
	}

	
	
	Cost initCost(Cost iCost) {
		
		iCost.updateElementValue("Cost");
	
		return iCost;
	}
	
	

	CostUnit initCostUnit(CostUnit iCostUnit) {
		
		iCostUnit.updateElementValue("CostUnit");
	
		return iCostUnit;
	}
	
	

	Countrykey initCountrykey(Countrykey iCountrykey) {
		
		iCountrykey.updateElementValue("Countrykey");
	
		return iCountrykey;
	}
	
	
	
	Created initCreated(Created iCreated) {
		
		iCreated.updateElementValue("Created");
	
		return iCreated;
	}
	
	

	DataField createDataField() {
		DataField iDataField = iPackageFactory.createDataField();
		iDataField = initDataField(iDataField);
		return iDataField;
	}

	/**
	 * Attaches a DataType with no kind inside, because initDataType leaves it untouched, fills
	 * text placeholders, and sets IsArray to "FALSE".
	 */
	DataField initDataField(DataField iDataField) {
		
		/* required element DataType */
		iDataField.setDataType(createDataType());
	
			
		iDataField.setInitialValue("InitialValue");

		iDataField.setLength("Length");

		iDataField.setDescription("Description");
	
		/* optional element ExtendedAttributes */
		iDataField.setExtendedAttributes(createExtendedAttributes());
	
		iDataField.setId("Id");
		iDataField.setName("Name");
		iDataField.setIsArray("FALSE");
			
		return iDataField;
	}
	
	/**
	 * Unlike initDataField, this copies the attributes Id, Name and IsArray first, then DataType,
	 * InitialValue, Length, Description and ExtendedAttributes, each only when present.
	 */
	private DataField buildDataField(DataField oldDataField) {
		
		DataField iDataField =  iPackageFactory.createDataField();
		
		// List of Attributes

		if(oldDataField.getId() != null) {iDataField.setId(oldDataField.getId());}
		if(oldDataField.getName() != null) {iDataField.setName(oldDataField.getName());}
		if(oldDataField.getIsArray() != null) {iDataField.setIsArray(oldDataField.getIsArray());}

		
		// create element DataType
		DataType oldDataType = oldDataField.getDataType();
		if(oldDataType != null) {
			// The data type goes through buildDataType, which upper-cases basic type names and
			// copies several other kinds whole.
			iDataField.setDataType(buildDataType(oldDataType));
		}
		
		if(oldDataField.getInitialValue() != null) {iDataField.setInitialValue(oldDataField.getInitialValue());}
		if(oldDataField.getLength() != null) {iDataField.setLength(oldDataField.getLength());}
		if(oldDataField.getDescription() != null) {iDataField.setDescription(oldDataField.getDescription());}
		
		// create optional element ExtendedAttributes
		ExtendedAttributes oldExtendedAttributes = oldDataField.getExtendedAttributes();
		if(oldExtendedAttributes != null) {
			iDataField.setExtendedAttributes(buildExtendedAttributes(oldExtendedAttributes));
		}
		
		try {
			// The serialized form of each copied data field is written to standard output; an
			// IOException from serializing is printed and the new field is still returned.
			System.out.println(UtilXml.writeXmlDocument(iDataField.getXMLElement()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return iDataField;
	}

	
	Deadline createDeadline() {
		Deadline iDeadline = iPackageFactory.createDeadline();
		iDeadline = initDeadline(iDeadline);
		return iDeadline;
	}

	/**
	 * Execution gets the fixed value "ASYNCHR", while the condition and exception name hold their
	 * own names as placeholders.
	 */
	Deadline initDeadline(Deadline iDeadline) {
		
		iDeadline.setDeadlineCondition("DeadlineCondition");
		iDeadline.setExceptionName("ExceptionName");
		iDeadline.setExecution("ASYNCHR");
	
		return iDeadline;
	}
	
	/**
	 * Copies DeadlineCondition, ExceptionName and Execution, each only when present.
	 */
	private Deadline buildDeadline(Deadline oldDeadline) {
		
		Deadline iDeadline =  iPackageFactory.createDeadline();
		
		// List of Attributes
		if(oldDeadline.getDeadlineCondition() != null) {iDeadline.setDeadlineCondition(oldDeadline.getDeadlineCondition());}
		if(oldDeadline.getExceptionName() != null) {iDeadline.setExceptionName(oldDeadline.getExceptionName());}
		if(oldDeadline.getExecution() != null) {iDeadline.setExecution(oldDeadline.getExecution());}
		
		return iDeadline;
	}
	

	DeadlineCondition initDeadlineCondition(DeadlineCondition iDeadlineCondition) {
		
		iDeadlineCondition.updateElementValue("DeadlineCondition");
	
		return iDeadlineCondition;
	}
	
	

	ExceptionName initExceptionName(ExceptionName iExceptionName) {
		
		iExceptionName.updateElementValue("ExceptionName");
	
		return iExceptionName;
	}
	
	

	DeclaredType createDeclaredType() {
		DeclaredType iDeclaredType = iPackageFactory.createDeclaredType();
		iDeclaredType = initDeclaredType(iDeclaredType);
		return iDeclaredType;
	}

	/**
	 * A skeleton declared type holds only the placeholder Id "Id".
	 */
	DeclaredType initDeclaredType(DeclaredType iDeclaredType) {
		
		iDeclaredType.setId("Id");
	
		return iDeclaredType;
	}

	
	

	Description initDescription(Description iDescription) {
		
		iDescription.updateElementValue("Description");
	
		return iDescription;
	}
	
	

	Documentation initDocumentation(Documentation iDocumentation) {
		
		iDocumentation.updateElementValue("Documentation");
	
		return iDocumentation;
	}
	
	

	Duration initDuration(Duration iDuration) {
		
		iDuration.updateElementValue("Duration");
	
		return iDuration;
	}
	
	

	EnumerationType createEnumerationType() {
		EnumerationType iEnumerationType = iPackageFactory.createEnumerationType();
		iEnumerationType = initEnumerationType(iEnumerationType);
		return iEnumerationType;
	}

	/**
	 * The skeleton enumeration holds exactly one value, at index 0, named "Name".
	 */
	EnumerationType initEnumerationType(EnumerationType iEnumerationType) {
		
		iEnumerationType.setEnumerationValue(0, createEnumerationValue());
	
		return iEnumerationType;
	}
	
	

	EnumerationValue createEnumerationValue() {
		EnumerationValue iEnumerationValue = iPackageFactory.createEnumerationValue();
		iEnumerationValue = initEnumerationValue(iEnumerationValue);
		return iEnumerationValue;
	}

	EnumerationValue initEnumerationValue(EnumerationValue iEnumerationValue) {
		
		iEnumerationValue.setName("Name");
	
		return iEnumerationValue;
	}

	
	
	ExtendedAttribute createExtendedAttribute() {
		ExtendedAttribute iExtendedAttribute = iPackageFactory.createExtendedAttribute();
		iExtendedAttribute = initExtendedAttribute(iExtendedAttribute);
		return iExtendedAttribute;
	}

	/**
	 * Name and Value receive the placeholders "Name" and "Value".
	 */
	ExtendedAttribute initExtendedAttribute(ExtendedAttribute iExtendedAttribute) {
		
		iExtendedAttribute.setName("Name");
		iExtendedAttribute.setValue("Value");
	
		return iExtendedAttribute;
	}
	
	/**
	 * Copies only the Name and Value attributes; nothing else under the old extended attribute is
	 * read.
	 */
	private ExtendedAttribute buildExtendedAttribute(ExtendedAttribute oldExtendedAttribute) {
		
		ExtendedAttribute iExtendedAttribute =  iPackageFactory.createExtendedAttribute();
		
		// List of Attributes
		if(oldExtendedAttribute.getName() != null) {iExtendedAttribute.setName(oldExtendedAttribute.getName());}
		if(oldExtendedAttribute.getValue() != null) {iExtendedAttribute.setValue(oldExtendedAttribute.getValue());}
		
		return iExtendedAttribute;
	}

	
	/**
	 * Called by many init methods; each call makes a new one-entry list, so no two skeleton
	 * elements share the same ExtendedAttributes node.
	 */
	private  ExtendedAttributes createExtendedAttributes() {
		ExtendedAttributes iExtendedAttributes = iPackageFactory.createExtendedAttributes();
		iExtendedAttributes = initExtendedAttributes(iExtendedAttributes);
		return iExtendedAttributes;
	}

	private ExtendedAttributes initExtendedAttributes(ExtendedAttributes iExtendedAttributes) {
		
		iExtendedAttributes.setExtendedAttribute(0, createExtendedAttribute());
		return iExtendedAttributes;
	}
	
	/**
	 * Used by every build method that copies extended attributes; null entries are skipped and the
	 * rest keep their indexes.
	 */
	private ExtendedAttributes buildExtendedAttributes(ExtendedAttributes oldExtendedAttributes) {
		
		ExtendedAttributes iExtendedAttributes = iPackageFactory.createExtendedAttributes();
		
		ExtendedAttribute oldExtendedAttribute; 
		
		// init list
		for(int i=0; i<oldExtendedAttributes.getExtendedAttributeCount(); i++) {
			oldExtendedAttribute = oldExtendedAttributes.getExtendedAttribute(i);
			if(oldExtendedAttribute != null) {
				iExtendedAttributes.setExtendedAttribute(i, buildExtendedAttribute(oldExtendedAttribute));
			}
		}
		
		return iExtendedAttributes;
	}

	
	ExternalReference createExternalReference() {
		ExternalReference iExternalReference = iPackageFactory.createExternalReference();
		iExternalReference = initExternalReference(iExternalReference);
		return iExternalReference;
	}

	/**
	 * Fills xref, location and namespace with their own names as placeholders.
	 */
	ExternalReference initExternalReference(ExternalReference iExternalReference) {
		
		iExternalReference.setXref("xref");
		iExternalReference.setLocation("location");
		iExternalReference.setNamespace("namespace");
	
		return iExternalReference;
	}
	
	/**
	 * Copies xref, location and namespace, each when present; buildDataType, by contrast, carries
	 * over only the location of an external reference.
	 */
	private ExternalReference buildExternalReference(ExternalReference oldExternalReference) {
		
		ExternalReference iExternalReference =  iPackageFactory.createExternalReference();
		
		if(oldExternalReference.getXref() != null) {iExternalReference.setXref(oldExternalReference.getXref());}
		if(oldExternalReference.getLocation() != null) {iExternalReference.setLocation(oldExternalReference.getLocation());}
		if(oldExternalReference.getNamespace() != null) {iExternalReference.setNamespace(oldExternalReference.getNamespace());}
		
		
		return iExternalReference;
	}

	
	
	FinishMode createFinishMode() {
		FinishMode iFinishMode = iPackageFactory.createFinishMode();
		iFinishMode = initFinishMode(iFinishMode);
		return iFinishMode;
	}

	/**
	 * Both modes are set to an empty string, so the element gets an Automatic marker and a Manual
	 * marker with no content.
	 */
	FinishMode initFinishMode(FinishMode iFinishMode) {
		
		iFinishMode.setAutomatic("");
		iFinishMode.setManual("");
	
		return iFinishMode;
	}
	
	private FinishMode buildFinishMode(FinishMode oldFinishMode) {
		
		FinishMode iFinishMode =  iPackageFactory.createFinishMode();
			
		// Each mode present in the old element becomes an empty marker in the new one; the old
		// text is not read.
		if(oldFinishMode.getAutomatic() != null) {iFinishMode.setAutomatic("");}
		if(oldFinishMode.getManual() != null) {iFinishMode.setManual("");}
		
		return iFinishMode;
	}

	
	DataType createDataType() {
		DataType iDataType = iPackageFactory.createDataType();
		iDataType = initDataType(iDataType);
		return iDataType;
	}

	/**
	 * Intentionally adds nothing, so createDataType returns a DataType without any kind child.
	 */
	DataType initDataType(DataType iDataType) {
		
		return iDataType;
	}
	
	// copies BasicType, ListType and ExternalReference, and every other kind whole; basic type
	// names are upper-cased
	DataType buildDataType(DataType oldDataType) {

		// Each kind is checked on its own, so a source DataType holding, for example, both a
		// BasicType and a DeclaredType yields a copy with both: the first rebuilt, the second
		// imported whole.
		DataType iDataType =  iPackageFactory.createDataType();
		
		if(oldDataType.getElementValue("BasicType", "BasicType") != null) {
			
			BasicType oldBasicType =  (BasicType) oldDataType.getElementValue("BasicType", "BasicType");
						
			BasicType iBasicType = iPackageFactory.createBasicType();
		
			// The type name is upper-cased on the way over: "string" becomes "STRING", and
			// "Integer" becomes "INTEGER".
			iBasicType.setType(oldBasicType.getType().toUpperCase());
			iDataType.setElementValue("BasicType", iBasicType);
			
			
		}
		
		// A list type is rebuilt as a new ListType holding only a new BasicType; the cast expects
		// the old list type's BasicType child, and the name is upper-cased as for a plain basic
		// type.
		if(oldDataType.getElementValue("ListType", "ListType") != null) {
			
			ListType oldListType =  (ListType) oldDataType.getElementValue("ListType", "ListType");
			 
			ListType iListType = iPackageFactory.createListType();
			BasicType iBasicType = iPackageFactory.createBasicType();
			
			BasicType oldType = (BasicType) oldListType.getElementValue("BasicType", "BasicType");
						
			iBasicType.setType(oldType.getType().toUpperCase());
			iListType.setElementValue("BasicType", iBasicType);
			iDataType.setElementValue("ListType", iListType);
				
		}
		
		// Only the location of the old external reference is carried into the new one; xref and
		// namespace are not set here.
		if(oldDataType.getElementValue("ExternalReference", "ExternalReference") != null) {
			
			ExternalReference oldExternalReference =  (ExternalReference) oldDataType.getElementValue("ExternalReference", "ExternalReference");
			
			ExternalReference iExternalReference = iPackageFactory.createExternalReference();
			iExternalReference.setLocation(oldExternalReference.getLocation());
			iDataType.setElementValue("ExternalReference", iExternalReference);
				
		}

		// The other kinds are copied whole, with all they hold.
		String[] otherKinds = { "DeclaredType", "SchemaType", "RecordType", "UnionType", "EnumerationType",
				"ArrayType" };
		// Each of the six remaining kinds that is present is appended as a deep copy of its whole
		// XML subtree.
		for (int i = 0; i < otherKinds.length; i++) {
			if (oldDataType.getElementValue(otherKinds[i], otherKinds[i]) != null) {
				org.w3c.dom.Element eDataType = iDataType.getXMLElement();
				// importNode with deep set to true copies the old subtree into the new element's
				// document; DOM refuses to append a node owned by another document, which is why
				// the plain node is not appended directly.
				eDataType.appendChild(eDataType.getOwnerDocument().importNode(
						oldDataType.getElementValue(otherKinds[i], otherKinds[i]).getXMLElement(), true));
			}
		}

		return iDataType;
	}
	

	FormalParameter createFormalParameter() {
		FormalParameter iFormalParameter = iPackageFactory.createFormalParameter();
		iFormalParameter = initFormalParameter(iFormalParameter);
		return iFormalParameter;
	}

	/**
	 * Attaches an empty DataType, fills Description, Id and Index with placeholders, and fixes
	 * Mode to "IN"; Index is a string here.
	 */
	FormalParameter initFormalParameter(FormalParameter iFormalParameter) {
		
		/* required element DataType */
		iFormalParameter.setDataType(createDataType());
	
		iFormalParameter.setDescription("Description");
		iFormalParameter.setId("Id");
		iFormalParameter.setIndex("Index");
		iFormalParameter.setMode("IN");
	
		return iFormalParameter;
	}
	
	/**
	 * Copies DataType through buildDataType, then Description, Id, Index and Mode, each only when
	 * present.
	 */
	private FormalParameter buildFormalParameter(FormalParameter oldFormalParameter) {
		
		FormalParameter iFormalParameter =  iPackageFactory.createFormalParameter();
		
		// create element DataType
		if(oldFormalParameter.getDataType() != null) {
			DataType oldDataType = oldFormalParameter.getDataType();
			iFormalParameter.setDataType(buildDataType(oldDataType));
		}

		if(oldFormalParameter.getDescription() != null) {iFormalParameter.setDescription(oldFormalParameter.getDescription());}
		if(oldFormalParameter.getId() != null) {iFormalParameter.setId(oldFormalParameter.getId());}
		if(oldFormalParameter.getIndex() != null) {iFormalParameter.setIndex(oldFormalParameter.getIndex());}
		if(oldFormalParameter.getMode() != null) {iFormalParameter.setMode(oldFormalParameter.getMode());}
		
		return iFormalParameter;
	}
	
	FormalParameters createFormalParameters() {
		FormalParameters iFormalParameters = iPackageFactory.createFormalParameters();
		iFormalParameters = initFormalParameters(iFormalParameters);
		return iFormalParameters;
	}

	FormalParameters initFormalParameters(FormalParameters iFormalParameters) {
		
		
		// The skeleton list holds exactly one formal parameter, at index 0.
		iFormalParameters.setFormalParameter(0, createFormalParameter());
		return iFormalParameters;
	}
	
	private FormalParameters buildFormalParameters(FormalParameters oldFormalParameters) {
		
		FormalParameters iFormalParameters =  iPackageFactory.createFormalParameters();
		FormalParameter oldFormalParameter;
		
		// Every entry is passed to buildFormalParameter at its source index, with no null filter
		// before the call.
		for(int i = 0; i < oldFormalParameters.getFormalParameterCount(); i++) {
			oldFormalParameter = oldFormalParameters.getFormalParameter(i);
			iFormalParameters.setFormalParameter(i, buildFormalParameter(oldFormalParameter));
		}
		
		return iFormalParameters;
	}


	
	Icon initIcon(Icon iIcon) {
		
		iIcon.updateElementValue("Icon");
	
		return iIcon;
	}
	
	

	Implementation createImplementation() {
		Implementation iImplementation = iPackageFactory.createImplementation();
		iImplementation = initImplementation(iImplementation);
		return iImplementation;
	}

	/**
	 * The skeleton implementation carries all three forms at once: an empty No marker, one Tool at
	 * index 0, and a SubFlow.
	 */
	Implementation initImplementation(Implementation iImplementation) {
				
		iImplementation.setNo("");
		iImplementation.setTool(0, createTool());
		iImplementation.setSubFlow(createSubFlow());
	
		return iImplementation;
	}
	
	private Implementation buildImplementation(Implementation oldImplementation) {
		
		Implementation iImplementation = iPackageFactory.createImplementation();
		
		// No is copied as a presence marker: an empty No is set when the old implementation has
		// one, and its content is not read.
		if(oldImplementation.getNo() != null) {iImplementation.setNo("");}
		
		// Tool list
		Tool oldTool;
		// Tools are copied index by index with null entries skipped; the SubFlow follows only when
		// present.
		for(int i=0; i<oldImplementation.getToolCount(); i++) {
			oldTool = oldImplementation.getTool(i);
			if(oldTool != null) {
				iImplementation.setTool(i, buildTool(oldTool));
			}
		}
		
		SubFlow oldSubFlow = oldImplementation.getSubFlow();
		if(oldSubFlow != null) {
			iImplementation.setSubFlow(buildSubFlow(oldSubFlow));
		}
					
		
		return iImplementation;
	}

	

	InitialValue initInitialValue(InitialValue iInitialValue) {
		
		iInitialValue.updateElementValue("InitialValue");
	
		return iInitialValue;
	}
	
	

	Join createJoin() {
		Join iJoin = iPackageFactory.createJoin();
		iJoin = initJoin(iJoin);
		return iJoin;
	}

	Join initJoin(Join iJoin) {
		
		// A skeleton join uses the fixed type "AND".
		iJoin.setType("AND");
	
		return iJoin;
	}
	
	private Join buildJoin(Join oldJoin) {
		
		Join iJoin =  iPackageFactory.createJoin();
		
		// The join type is copied only when present.
		if(oldJoin.getType() != null) {iJoin.setType(oldJoin.getType());}
			
		return iJoin;
	}
	

	Length initLength(Length iLength) {
		
		iLength.updateElementValue("Length");
	
		return iLength;
	}
	
	

	Limit initLimit(Limit iLimit) {
		
		iLimit.updateElementValue("Limit");
	
		return iLimit;
	}
	
	

	ListType initListType(ListType iListType) {
		
		// Sets the text "ListType" on the element itself, whereas the copy path fills a ListType
		// with a BasicType child instead.
		iListType.updateElementValue("ListType");
	
		return iListType;
	}
	
	

	Manual initManual(Manual iManual) {
		
		iManual.updateElementValue("Manual");
	
		return iManual;
	}
	
	

	Member initMember(Member iMember) {
		
		iMember.updateElementValue("Member");
	
		return iMember;
	}
	
	

	No initNo(No iNo) {
		
		iNo.updateElementValue("No");
	
		return iNo;
	}
	
	

	Participant createParticipant() {
		Participant iParticipant = iPackageFactory.createParticipant();
		iParticipant = initParticipant(iParticipant);
		return iParticipant;
	}

	/**
	 * Attaches a ParticipantType of "RESOURCE_SET", a placeholder ExternalReference, a one-entry
	 * ExtendedAttributes list, and placeholder Description, Id and Name.
	 */
	Participant initParticipant(Participant iParticipant) {
		
		/* required element ParticipantType */
		iParticipant.setParticipantType(createParticipantType());
	
		iParticipant.setDescription("Description");

		/* optional element ExternalReference */
		iParticipant.setExternalReference(createExternalReference());
		
		/* optional element ExtendedAttributes */
		iParticipant.setExtendedAttributes(createExtendedAttributes());
		
		iParticipant.setId("Id");
		iParticipant.setName("Name");
			
		return iParticipant;
	}
	
	
	private Participant buildParticipant(Participant oldParticipant) {
		
		// Built from the "Participant" complex type through the factory rather than through
		// createParticipant, so no placeholders exist before copying.
		Participant iParticipant = (Participant) iPackageFactory.createDOMElementFromComplexType("Participant","Participant");
			
				
		// create element ParticipantType
		ParticipantType oldParticipantType = oldParticipant.getParticipantType();
		if(oldParticipantType != null) {
			// ParticipantType is copied first, then Description, ExternalReference,
			// ExtendedAttributes, Id and Name, each only when present.
			iParticipant.setParticipantType(buildParticipantType(oldParticipantType));
		}
				
		if(oldParticipant.getDescription() != null) {iParticipant.setDescription(oldParticipant.getDescription());}
		
		// create optional element ExternalReference
		ExternalReference oldExternalReference = oldParticipant.getExternalReference();
		if(oldExternalReference != null) {
			iParticipant.setExternalReference(buildExternalReference(oldExternalReference));
		}
				
		// create optional element ExtendedAttributes
		ExtendedAttributes oldExtendedAttributes = oldParticipant.getExtendedAttributes();
		if(oldExtendedAttributes != null) {
			iParticipant.setExtendedAttributes(buildExtendedAttributes(oldExtendedAttributes));
		}
				
		// List of Attributes
		if(oldParticipant.getId() != null) {iParticipant.setId(oldParticipant.getId());}
		if(oldParticipant.getName() != null) {iParticipant.setName(oldParticipant.getName());}
		
		return iParticipant;
	}

	
	ParticipantType createParticipantType() {
		ParticipantType iParticipantType = iPackageFactory.createParticipantType();
		iParticipantType = initParticipantType(iParticipantType);
		return iParticipantType;
	}

	ParticipantType initParticipantType(ParticipantType iParticipantType) {
		
		// The skeleton participant type is fixed to "RESOURCE_SET".
		iParticipantType.setType("RESOURCE_SET");
	
		return iParticipantType;
	}
	
	
	private ParticipantType buildParticipantType(ParticipantType oldParticipantType) {
		
		ParticipantType iParticipantType =  iPackageFactory.createParticipantType();
				
			
		// Only the type value is copied, and only when set.
		if(oldParticipantType.getType() != null) {iParticipantType.setType(oldParticipantType.getType());}
	
		return iParticipantType;
	}
	

	Performer initPerformer(Performer iPerformer) {
		
		iPerformer.updateElementValue("Performer");
	
		return iPerformer;
	}
	
	

	Priority initPriority(Priority iPriority) {
		
		iPriority.updateElementValue("Priority");
	
		return iPriority;
	}
	
	

	PriorityUnit initPriorityUnit(PriorityUnit iPriorityUnit) {
		
		iPriorityUnit.updateElementValue("PriorityUnit");
	
		return iPriorityUnit;
	}
	
	

	ProcessHeader createProcessHeader() {
		ProcessHeader iProcessHeader = iPackageFactory.createProcessHeader();
		iProcessHeader = initProcessHeader(iProcessHeader);
		return iProcessHeader;
	}

	/**
	 * Text fields get their own names as placeholders, a TimeEstimation is attached, and
	 * DurationUnit gets the fixed value "Y".
	 */
	ProcessHeader initProcessHeader(ProcessHeader iProcessHeader) {
		
		iProcessHeader.setCreated("Created");
		iProcessHeader.setDescription("Description");
		iProcessHeader.setPriority("Priority");

		iProcessHeader.setLimit("Limit");
		iProcessHeader.setValidFrom("ValidFrom");
		iProcessHeader.setValidTo("ValidTo");

		/* optional element TimeEstimation */
		iProcessHeader.setTimeEstimation(createTimeEstimation());
	
		iProcessHeader.setDurationUnit("Y");
			
		return iProcessHeader;
	}
	
	/**
	 * Copies Created, Description, Priority, Limit, ValidFrom and ValidTo, then TimeEstimation
	 * through buildTimeEstimation, then DurationUnit, each only when present.
	 */
	private ProcessHeader buildProcessHeader(ProcessHeader oldProcessHeader) {
		
		ProcessHeader iProcessHeader = iPackageFactory.createProcessHeader();
				
		if(oldProcessHeader.getCreated() != null) {iProcessHeader.setCreated(oldProcessHeader.getCreated());}
		if(oldProcessHeader.getDescription() != null) {iProcessHeader.setDescription(oldProcessHeader.getDescription());}
		if(oldProcessHeader.getPriority() != null) {iProcessHeader.setPriority(oldProcessHeader.getPriority());}
		if(oldProcessHeader.getLimit() != null) {iProcessHeader.setLimit(oldProcessHeader.getLimit());}
		if(oldProcessHeader.getValidFrom() != null) {iProcessHeader.setValidFrom(oldProcessHeader.getValidFrom());}
		if(oldProcessHeader.getValidTo() != null) {iProcessHeader.setValidTo(oldProcessHeader.getValidTo());}
		
		TimeEstimation oldTimeEstimation = oldProcessHeader.getTimeEstimation();
		if(oldTimeEstimation != null) {
			iProcessHeader.setTimeEstimation(buildTimeEstimation(oldTimeEstimation));
		}
		if(oldProcessHeader.getDurationUnit() != null) {iProcessHeader.setDurationUnit(oldProcessHeader.getDurationUnit());}

		
		return iProcessHeader;
	}
	
	RecordType createRecordType() {
		RecordType iRecordType = iPackageFactory.createRecordType();
		iRecordType = initRecordType(iRecordType);
		return iRecordType;
	}

	RecordType initRecordType(RecordType iRecordType) {
		
		// Record members are set as strings, so slot 0 receives the text "Member".
		iRecordType.setMember(0, "Member");
	
		return iRecordType;
	}

	Responsible initResponsible(Responsible iResponsible) {
		
		iResponsible.updateElementValue("Responsible");
	
		return iResponsible;
	}
	
	

	Route initRoute(Route iRoute) {
		
		// Sets the text "Route" on a standalone Route element, while buildActivity marks a route
		// with an empty string.
		iRoute.updateElementValue("Route");
	
		return iRoute;
	}
	
	

	SchemaType createSchemaType() {
		SchemaType iSchemaType = iPackageFactory.createSchemaType();
		iSchemaType = initSchemaType(iSchemaType);
		return iSchemaType;
	}

	SchemaType initSchemaType(SchemaType iSchemaType) {
		
		return iSchemaType;
	}
	
	

	SimulationInformation createSimulationInformation() {
		SimulationInformation iSimulationInformation = iPackageFactory.createSimulationInformation();
		iSimulationInformation = initSimulationInformation(iSimulationInformation);
		return iSimulationInformation;
	}

	/**
	 * Cost gets its own name as placeholder, a TimeEstimation is attached, and Instantiation is
	 * fixed to "ONCE".
	 */
	SimulationInformation initSimulationInformation(SimulationInformation iSimulationInformation) {
		
		iSimulationInformation.setCost("Cost");

		
		/* optional element TimeEstimation */
		iSimulationInformation.setTimeEstimation(createTimeEstimation());
	
		iSimulationInformation.setInstantiation("ONCE");
	
		return iSimulationInformation;
	}
	
	/**
	 * Copies Cost, then TimeEstimation through the same buildTimeEstimation used by process
	 * headers, then Instantiation, each only when present.
	 */
	private SimulationInformation buildSimulationInformation(SimulationInformation oldSimulationInformation) {
		
		SimulationInformation iSimulationInformation =  iPackageFactory.createSimulationInformation();
				
		if(oldSimulationInformation.getCost() != null) {iSimulationInformation.setCost(oldSimulationInformation.getCost());}
		
		TimeEstimation oldTimeEstimation = oldSimulationInformation.getTimeEstimation();
		if(oldTimeEstimation != null) {
			iSimulationInformation.setTimeEstimation(buildTimeEstimation(oldTimeEstimation));
		}

		if(oldSimulationInformation.getInstantiation() != null) {iSimulationInformation.setInstantiation(oldSimulationInformation.getInstantiation());}


		
		return iSimulationInformation;
	}

	
	Split createSplit() {
		Split iSplit = iPackageFactory.createSplit();
		iSplit = initSplit(iSplit);
		return iSplit;
	}

	Split initSplit(Split iSplit) {
		
		// The skeleton split refers to one placeholder transition ref with Id "Id" and uses the
		// fixed type "AND".
		iSplit.setTransitionRefs(createTransitionRefs());
		iSplit.setType("AND");
	
		return iSplit;
	}
	
	/**
	 * Copies the TransitionRefs list and the split type, each only when present.
	 */
	private Split buildSplit(Split oldSplit) {
		
		Split iSplit =  iPackageFactory.createSplit();
		
		TransitionRefs oldTransitionRefs = oldSplit.getTransitionRefs();
		if(oldTransitionRefs != null) {
			iSplit.setTransitionRefs(buildTransitionRefs(oldTransitionRefs));
		}
		if(oldSplit.getType() != null) {iSplit.setType(oldSplit.getType());}
		
		return iSplit;
	}
	

	StartMode createStartMode() {
		StartMode iStartMode = iPackageFactory.createStartMode();
		iStartMode = initStartMode(iStartMode);
		return iStartMode;
	}

	StartMode initStartMode(StartMode iStartMode) {
		
		// Both modes are set to an empty string, so the element gets an Automatic marker and a
		// Manual marker with no content.
		iStartMode.setAutomatic("");
		iStartMode.setManual("");
	
		return iStartMode;
	}
	
	private StartMode buildStartMode(StartMode oldStartMode) {
		
		StartMode iStartMode =  iPackageFactory.createStartMode();
	
		// Each mode present in the old element becomes an empty marker in the new one; the old
		// text is not read.
		if(oldStartMode.getAutomatic() != null) {iStartMode.setAutomatic("");}
		if(oldStartMode.getManual() != null) {iStartMode.setManual("");}
	
		return iStartMode;
	}

	
	SubFlow createSubFlow() {
		SubFlow iSubFlow = iPackageFactory.createSubFlow();
		iSubFlow = initSubFlow(iSubFlow);
		return iSubFlow;
	}

	SubFlow initSubFlow(SubFlow iSubFlow) {
				
		// The skeleton subflow holds one placeholder actual parameter, Id "Id", and the fixed
		// Execution "ASYNCHR".
		iSubFlow.setActualParameters(createActualParameters());
		iSubFlow.setId("Id");
		iSubFlow.setExecution("ASYNCHR");
	
		return iSubFlow;
	}
	
	/**
	 * Copies the ActualParameters list through buildActualParameters, then Id and Execution, each
	 * only when present.
	 */
	private SubFlow buildSubFlow(SubFlow oldSubFlow) {
		
		SubFlow iSubFlow = iPackageFactory.createSubFlow();
		
		ActualParameters oldActualParameters = oldSubFlow.getActualParameters();
		if(oldActualParameters != null) {
			iSubFlow.setActualParameters(buildActualParameters(oldActualParameters));
		}
		if(oldSubFlow.getId() != null) {iSubFlow.setId(oldSubFlow.getId());}
		if(oldSubFlow.getExecution() != null) {iSubFlow.setExecution(oldSubFlow.getExecution());}
					
		
		return iSubFlow;
	}
	

	TimeEstimation createTimeEstimation() {
		TimeEstimation iTimeEstimation = iPackageFactory.createTimeEstimation();
		iTimeEstimation = initTimeEstimation(iTimeEstimation);
		return iTimeEstimation;
	}

	TimeEstimation initTimeEstimation(TimeEstimation iTimeEstimation) {
		
		// Waiting time, working time and duration each receive their own name as placeholder text.
		iTimeEstimation.setWaitingTime("WaitingTime");
		iTimeEstimation.setWorkingTime("WorkingTime");
		iTimeEstimation.setDuration("Duration");
	
		return iTimeEstimation;
	}
	
	/**
	 * Shared by buildProcessHeader and buildSimulationInformation; each of the three values is
	 * copied only when present.
	 */
	private TimeEstimation buildTimeEstimation(TimeEstimation oldTimeEstimation) {
		
		TimeEstimation iTimeEstimation =  iPackageFactory.createTimeEstimation();
				
		if(oldTimeEstimation.getWaitingTime() != null) {iTimeEstimation.setWaitingTime(oldTimeEstimation.getWaitingTime());}
		if(oldTimeEstimation.getWorkingTime() != null) {iTimeEstimation.setWorkingTime(oldTimeEstimation.getWorkingTime());}
		if(oldTimeEstimation.getDuration() != null) {iTimeEstimation.setDuration(oldTimeEstimation.getDuration());}
	
	
		
		return iTimeEstimation;
	}

	
	Tool createTool() {
		Tool iTool = iPackageFactory.createTool();
		iTool = initTool(iTool);
		return iTool;
	}

	/**
	 * Attaches one placeholder actual parameter and a one-entry ExtendedAttributes list, fills
	 * Description and Id, and fixes Type to "APPLICATION".
	 */
	Tool initTool(Tool iTool) {
		
		
		/* optional element ActualParameters */
		iTool.setActualParameters(createActualParameters());
		
				
		iTool.setDescription("Description");

		/* optional element ExtendedAttributes */
		iTool.setExtendedAttributes(createExtendedAttributes());
		
		iTool.setId("Id");
		iTool.setType("APPLICATION");
			
		return iTool;
	}
	
	/**
	 * Copies ActualParameters, Description, ExtendedAttributes, Id and Type, each only when the
	 * old tool has it.
	 */
	private Tool buildTool(Tool oldTool) {
		
		Tool iTool = iPackageFactory.createTool();
				
		// create optional element ActualParameters
		ActualParameters oldActualParameters = oldTool.getActualParameters();
		if(oldActualParameters != null) {
			iTool.setActualParameters(buildActualParameters(oldActualParameters));
		}
		if(oldTool.getDescription() != null) {iTool.setDescription(oldTool.getDescription());}
				
		// create optional element ExtendedAttributes
		ExtendedAttributes oldExtendedAttributes = oldTool.getExtendedAttributes();
		if(oldExtendedAttributes != null) {
			iTool.setExtendedAttributes(buildExtendedAttributes(oldExtendedAttributes));
		}
				
		// List of Attributes
		if(oldTool.getId() != null) {iTool.setId(oldTool.getId());}
		if(oldTool.getType() != null) {iTool.setType(oldTool.getType());}
		
		return iTool;
	}

	
	Transition createTransition() {
		Transition iTransition = iPackageFactory.createTransition();
		iTransition = initTransition(iTransition);
		return iTransition;
	}

	/**
	 * From and To receive the placeholders "From" and "To", so a skeleton transition does not
	 * point at the Id of any skeleton activity.
	 */
	Transition initTransition(Transition iTransition) {
		
	
		/* optional element Condition */
		iTransition.setCondition(createCondition());
			
		iTransition.setDescription("Description");

		/* optional element ExtendedAttributes */
		iTransition.setExtendedAttributes(createExtendedAttributes());
		
		iTransition.setId("Id");
		iTransition.setFrom("From");
		iTransition.setTo("To");
		iTransition.setName("Name");
			
		return iTransition;
	}
	
	private Transition buildTransition(Transition oldTransition) {
		
		// Built from the "Transition" complex type through the factory rather than through
		// createTransition, so no placeholders exist before copying.
		Transition iTransition = (Transition) iPackageFactory.createDOMElementFromComplexType("Transition","Transition");
				
		Condition oldCondition = oldTransition.getCondition();
		// A condition takes one of two routes: its text content, when non-empty, is written as a
		// single value with its Type attribute, otherwise buildCondition copies its expressions.
		if(oldCondition != null) {
			// a condition with text content is written as CDATA, otherwise its expressions are copied
			if(oldCondition.getElementValue() != null & !"".equals(oldCondition.getElementValue())) {
				// The text is wrapped as a CDATA section string; for example, a condition with
				// text "amount > 100" and Type "CONDITION" is written as "<![CDATA[amount >
				// 100]]>" with Type "CONDITION".
				iTransition.setElementAndAttrValue("Condition", "<![CDATA[" + oldCondition.getElementValue() + "]]>", "Type", oldCondition.getType());
			}
			else {
				iTransition.setCondition(buildCondition(oldCondition));
			}
		}
		if(oldTransition.getDescription() != null) {iTransition.setDescription(oldTransition.getDescription());}
				
		// create optional element ExtendedAttributes
		ExtendedAttributes oldExtendedAttributes = oldTransition.getExtendedAttributes();
		if(oldExtendedAttributes != null) {
			iTransition.setExtendedAttributes(buildExtendedAttributes(oldExtendedAttributes));
		}
				
		// List of Attributes
		if(oldTransition.getId() != null) {iTransition.setId(oldTransition.getId());}
		// From and To are copied verbatim, so they keep naming the activity ids that buildActivity
		// copies unchanged.
		if(oldTransition.getFrom() != null) {iTransition.setFrom(oldTransition.getFrom());}
		if(oldTransition.getTo() != null) {iTransition.setTo(oldTransition.getTo());}
		if(oldTransition.getName() != null) {iTransition.setName(oldTransition.getName());}
		
		return iTransition;
	}

	
	TransitionRef createTransitionRef() {
		TransitionRef iTransitionRef = iPackageFactory.createTransitionRef();
		iTransitionRef = initTransitionRef(iTransitionRef);
		return iTransitionRef;
	}

	TransitionRef initTransitionRef(TransitionRef iTransitionRef) {
		
		// A skeleton transition ref holds only the placeholder Id "Id".
		iTransitionRef.setId("Id");
	
		return iTransitionRef;
	}
	
	private TransitionRef buildTransitionRef(TransitionRef oldTransitionRef) {
		
		TransitionRef iTransitionRef =  iPackageFactory.createTransitionRef();
		
		// Only the Id is copied, and only when set.
		if(oldTransitionRef.getId() != null) {iTransitionRef.setId(oldTransitionRef.getId());}
		
		return iTransitionRef;
	}

	
	
	TransitionRefs createTransitionRefs() {
		TransitionRefs iTransitionRefs = iPackageFactory.createTransitionRefs();
		iTransitionRefs = initTransitionRefs(iTransitionRefs);
		return iTransitionRefs;
	}

	TransitionRefs initTransitionRefs(TransitionRefs iTransitionRefs) {
		
		// The skeleton list holds exactly one transition ref, at index 0.
		iTransitionRefs.setTransitionRef(0,createTransitionRef());
		return iTransitionRefs;
	}
	
	private TransitionRefs buildTransitionRefs(TransitionRefs oldTransitionRefs) {
		
		TransitionRefs iTransitionRefs = iPackageFactory.createTransitionRefs();
		
		TransitionRef oldTransitionRef; 
		
		// init list
		for(int i=0; i<oldTransitionRefs.getTransitionRefCount(); i++) {
			oldTransitionRef = oldTransitionRefs.getTransitionRef(i);
			// Every entry is passed to buildTransitionRef at its source index, with no null filter
			// before the call.
			iTransitionRefs.setTransitionRef(i, buildTransitionRef(oldTransitionRef));
		}		
		
		return iTransitionRefs;
	}
	

	TransitionRestriction createTransitionRestriction() {
		TransitionRestriction iTransitionRestriction = iPackageFactory.createTransitionRestriction();
		iTransitionRestriction = initTransitionRestriction(iTransitionRestriction);
		return iTransitionRestriction;
	}

	/**
	 * A skeleton restriction holds both a Join and a Split, each with type "AND".
	 */
	TransitionRestriction initTransitionRestriction(TransitionRestriction iTransitionRestriction) {
		
		/* optional element Join */
		iTransitionRestriction.setJoin(createJoin());
	
		/* optional element Split */
		iTransitionRestriction.setSplit(createSplit());
	
		return iTransitionRestriction;
	}
	
	/**
	 * Copies Join and Split, each only when present in the old restriction.
	 */
	private TransitionRestriction buildTransitionRestriction(TransitionRestriction oldTransitionRestriction) {
		
		TransitionRestriction iTransitionRestriction =  iPackageFactory.createTransitionRestriction();

		Join oldJoin = oldTransitionRestriction.getJoin();
		if(oldJoin != null) {
			iTransitionRestriction.setJoin(buildJoin(oldJoin));
		}
		
		Split oldSplit = oldTransitionRestriction.getSplit();
		if(oldSplit != null) {
			iTransitionRestriction.setSplit(buildSplit(oldSplit));
		}
		
		return iTransitionRestriction;
	}

	
	TransitionRestrictions createTransitionRestrictions() {
		TransitionRestrictions iTransitionRestrictions = iPackageFactory.createTransitionRestrictions();
		iTransitionRestrictions = initTransitionRestrictions(iTransitionRestrictions);
		return iTransitionRestrictions;
	}

	TransitionRestrictions initTransitionRestrictions(TransitionRestrictions iTransitionRestrictions) {
		
		// The skeleton list holds exactly one restriction, at index 0.
		iTransitionRestrictions.setTransitionRestriction(0, createTransitionRestriction());
		return iTransitionRestrictions;
	}
	
	private TransitionRestrictions buildTransitionRestrictions(TransitionRestrictions oldTransitionRestrictions) {
		
		TransitionRestrictions iTransitionRestrictions = iPackageFactory.createTransitionRestrictions();
		
		TransitionRestriction oldTransitionRestriction; 
		
		// init list
		for(int i=0; i<oldTransitionRestrictions.getTransitionRestrictionCount(); i++) {
			oldTransitionRestriction = oldTransitionRestrictions.getTransitionRestriction(i);
			if(oldTransitionRestriction != null) {
				iTransitionRestrictions.setTransitionRestriction(i, buildTransitionRestriction(oldTransitionRestriction));
			}
		}
		
		return iTransitionRestrictions;
	}

	
	Transitions createTransitions() {
		Transitions iTransitions = iPackageFactory.createTransitions();
		iTransitions = initTransitions(iTransitions);
		return iTransitions;
	}

	Transitions initTransitions(Transitions iTransitions) {
				
		// The skeleton list holds exactly one transition, at index 0.
		iTransitions.setTransition(0, createTransition());
		return iTransitions;
	}
	
	/**
	 * Shared by buildWorkflowProcess and buildActivitySet; each non-null transition is rebuilt by
	 * buildTransition at its source index.
	 */
	private Transitions buildTransitions(Transitions oldTransitions) {
		
		Transitions iTransitions = iPackageFactory.createTransitions();
		
		Transition oldTransition; 
		
		// init list
		for(int i=0; i<oldTransitions.getTransitionCount(); i++) {
			oldTransition = oldTransitions.getTransition(i);
			if(oldTransition != null) {
				iTransitions.setTransition(i, buildTransition(oldTransition));
			}
		}		
		
		return iTransitions;
	}

	
	UnionType createUnionType() {
		UnionType iUnionType = iPackageFactory.createUnionType();
		iUnionType = initUnionType(iUnionType);
		return iUnionType;
	}

	UnionType initUnionType(UnionType iUnionType) {
		
		// Union members are set as strings, so slot 0 receives the text "Member".
		iUnionType.setMember(0, "Member");
	
		return iUnionType;
	}

	ValidFrom initValidFrom(ValidFrom iValidFrom) {
		
		iValidFrom.updateElementValue("ValidFrom");
	
		return iValidFrom;
	}
	
	

	ValidTo initValidTo(ValidTo iValidTo) {
		
		iValidTo.updateElementValue("ValidTo");
	
		return iValidTo;
	}
	
	

	Vendor initVendor(Vendor iVendor) {
		
		iVendor.updateElementValue("Vendor");
	
		return iVendor;
	}
	
	

	Version initVersion(Version iVersion) {
		
		iVersion.updateElementValue("Version");
	
		return iVersion;
	}
	
	

	WaitingTime initWaitingTime(WaitingTime iWaitingTime) {
		
		iWaitingTime.updateElementValue("WaitingTime");
	
		return iWaitingTime;
	}
	
	

	WorkflowProcess createWorkflowProcess() {
		WorkflowProcess iWorkflowProcess = iPackageFactory.createWorkflowProcess();
		iWorkflowProcess = initWorkflowProcess(iWorkflowProcess);
		return iWorkflowProcess;
	}

	/**
	 * Attaches every optional process child and sets AccessLevel to "PUBLIC". Activities appear
	 * twice: the one activity set holds one activity and one transition, and the process holds
	 * another of each, so a skeleton process contains two activities and two transitions.
	 */
	WorkflowProcess initWorkflowProcess(WorkflowProcess iWorkflowProcess) {
		
		/* optional element ProcessHeader */
		iWorkflowProcess.setProcessHeader(createProcessHeader());
	
		/* optional element RedefinableHeader */
		iWorkflowProcess.setRedefinableHeader(createRedefinableHeader());
	
		/* optional element FormalParameters */
		iWorkflowProcess.setFormalParameters(createFormalParameters());
	
		/* optional element DataFields */
		iWorkflowProcess.setDataFields(createDataFields());
	
		/* optional element Participants */
		iWorkflowProcess.setParticipants(createParticipants());
	
		/* optional element Applications */
		iWorkflowProcess.setApplications(createApplications());
	
		/* optional element ActivitySets */
		iWorkflowProcess.setActivitySets(createActivitySets());
	
		/* optional element Activities */
		iWorkflowProcess.setActivities(createActivities());
	
		/* optional element Transitions */
		iWorkflowProcess.setTransitions(createTransitions());

		/* optional element ExtendedAttributes */
		iWorkflowProcess.setExtendedAttributes(createExtendedAttributes());
		
		iWorkflowProcess.setId("Id");
		iWorkflowProcess.setName("Name");
		iWorkflowProcess.setAccessLevel("PUBLIC");
			
		return iWorkflowProcess;
	}
	
	/**
	 * Copies the process children in the same order as initWorkflowProcess, each through its own
	 * build method and only when present, then Id, Name and AccessLevel.
	 */
	private WorkflowProcess buildWorkflowProcess(WorkflowProcess oldWorkflowProcess) {
		
		// Built from the "WorkflowProcess" complex type through the factory rather than through
		// createWorkflowProcess, so no placeholders exist before copying.
		WorkflowProcess iWorkflowProcess = (WorkflowProcess) iPackageFactory.createDOMElementFromComplexType("WorkflowProcess","WorkflowProcess");
			
				
		// create optional element ProcessHeader
		ProcessHeader oldProcessHeader = oldWorkflowProcess.getProcessHeader();	
		if(oldProcessHeader != null) {
			iWorkflowProcess.setProcessHeader(buildProcessHeader(oldProcessHeader));
		}
		
		// create optional element RedefinableHeader
		RedefinableHeader oldRedefinableHeader = oldWorkflowProcess.getRedefinableHeader();
		if(oldRedefinableHeader != null) {
			// The process-level RedefinableHeader is copied by the same buildRedefinableHeader
			// used for the package header.
			iWorkflowProcess.setRedefinableHeader(buildRedefinableHeader(oldRedefinableHeader));
		}
		
		// create optional element FormalParameters
		FormalParameters oldFormalParamters = oldWorkflowProcess.getFormalParameters();
		if(oldFormalParamters != null) {
			iWorkflowProcess.setFormalParameters(buildFormalParameters(oldFormalParamters));
		}
		
		// create optional element DataFields
		DataFields oldDataFields = oldWorkflowProcess.getDataFields();
		if(oldDataFields != null) {
			iWorkflowProcess.setDataFields(buildDataFields(oldDataFields));
		}
		
		// create optional element Participants
		Participants oldParticipants = oldWorkflowProcess.getParticipants();
		if(oldParticipants != null) {
			iWorkflowProcess.setParticipants(buildParticipants(oldParticipants));
		}
		
		// create optional element Applications
		Applications oldApplications = oldWorkflowProcess.getApplications();
		if(oldApplications != null) {
			iWorkflowProcess.setApplications(buildApplications(oldApplications));
		}
		
		// create optional element ActivitySets
		ActivitySets oldActivitySets = oldWorkflowProcess.getActivitySets();
		if(oldActivitySets != null) {
			// Activity sets are copied before the process-level activities and transitions,
			// matching the order in initWorkflowProcess.
			iWorkflowProcess.setActivitySets(buildActivitySets(oldActivitySets));
		}
		
		// create element Activities
		Activities oldActivities = oldWorkflowProcess.getActivities();
		if(oldActivities != null) {
			iWorkflowProcess.setActivities(buildActivities(oldActivities));
		}
				
		// create element Transitions
		Transitions oldTransitions = oldWorkflowProcess.getTransitions();
		if(oldTransitions != null) {
			iWorkflowProcess.setTransitions(buildTransitions(oldTransitions));
		}
						
		// create optional element ExtendedAttributes
		ExtendedAttributes oldExtendedAttributes = oldWorkflowProcess.getExtendedAttributes();
		if(oldExtendedAttributes != null) {
			iWorkflowProcess.setExtendedAttributes(buildExtendedAttributes(oldExtendedAttributes));
		}
				
		// List of Attributes
		if(oldWorkflowProcess.getId() != null) {iWorkflowProcess.setId(oldWorkflowProcess.getId());}
		if(oldWorkflowProcess.getName() != null) {iWorkflowProcess.setName(oldWorkflowProcess.getName());}
		if(oldWorkflowProcess.getAccessLevel() != null) {iWorkflowProcess.setAccessLevel(oldWorkflowProcess.getAccessLevel());}
		
		return iWorkflowProcess;
	}

	
	WorkingTime initWorkingTime(WorkingTime iWorkingTime) {
		
		iWorkingTime.updateElementValue("WorkingTime");
	
		return iWorkingTime;
	}
	
	

	XPDLVersion initXPDLVersion(XPDLVersion iXPDLVersion) {
		
		// Sets the element text to "XPDLVersion" as a placeholder; initPackageHeader uses the same
		// string for the header's version field.
		iXPDLVersion.updateElementValue("XPDLVersion");
	
		return iXPDLVersion;
	}
	
	

	Xpression createXpression() {
		Xpression iXpression = iPackageFactory.createXpression();
		iXpression = initXpression(iXpression);
		return iXpression;
	}

	/**
	 * Intentionally adds nothing, so a skeleton expression is whatever the factory creates, and
	 * initCondition attaches it as is.
	 */
	Xpression initXpression(Xpression iXpression) {
		
		return iXpression;
	}
	
	/**
	 * Copies the expression's element name and text together through setElementValue; an
	 * expression without text is left as the factory made it.
	 */
	private Xpression buildXpression(Xpression oldXpression) {
		
		Xpression iXpression =  iPackageFactory.createXpression();
		
		if(oldXpression.getElementValue() != null) {
			iXpression.setElementValue(oldXpression.getElementName(), oldXpression.getElementValue());
		}

		
		return iXpression;
	}
}
