/*
 * Builds and loads XPDL workflow definitions as typed DOM element wrappers. The load methods parse
 * XML from a classpath resource, a stream, a string or an existing element, wrap the top element
 * as a Package and record it as the shared root. The create methods each make one typed element by
 * passing an XPDL type name and an element name to a base-factory helper. The root and the cached
 * processes, process, activities, transitions and participants live in static fields, so every
 * XpdlFactory instance reads and writes the same values. Loading replaces only the root, so reset
 * is what clears the other five.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.Factory;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Inherits the createDOMElementFrom helpers, createRootDOMFromComplexType, the two-argument
 * loadDocument overloads and the document field that it calls. Its own code picks the type names,
 * casts the results to the wrapper types and keeps the shared root. Package in this class resolves
 * to the same-package XPDL type, which shadows java.lang.Package.
 */
public class XpdlFactory extends Factory {

	private static XpdlFactory xpdlFactory;
	/**
	 * Holds the root of the most recently created or successfully loaded definition. Because it is
	 * static, a root set through one instance is visible through all others.
	 */
	private static Package xpdlPackage;
	/**
	 * These five caches are filled only through their setters and emptied by reset. Creating or
	 * loading a root never touches them, so after a new load they can still point into an earlier
	 * tree until they are set again or reset.
	 */
	private static WorkflowProcesses xpdlProcesses;
	private static WorkflowProcess xpdlProcess;
	private static Activities xpdlActivities;
	private static Transitions xpdlTransitions;
	private static Participants xpdlParticipants;

	
	/**
	 * Passes the package that holds the wrapper types, such as Package and Activity, to the base
	 * factory; it runs for every instance, including each one getInstance makes.
	 */
	public XpdlFactory() {
		super();
		setPackageName("com.zalrotia.wfdefinition.config.xpdl");
	}

	/**
	 * Not a singleton: each call constructs a new factory, yet through the static fields it still
	 * sees any root or caches set earlier.
	 */
	public static XpdlFactory getInstance(){
		return new XpdlFactory();
	}

	/**
	 * Routes every clear through its setter. The null checks only skip assignments that would
	 * leave a field null anyway, so afterwards all six shared fields are null.
	 */
	public void reset(){
		if(getRoot() != null) setRoot(null);
		if(getProcesses() != null) setProcesses(null);
		if(getProcess() != null) setProcess(null);
		if(getTransitions() != null) setTransitions(null);
		if(getActivities() != null) setActivities(null);
		if(getParticipants() != null) setParticipants(null);
	}
	
	/**
	 * Replaces only the shared root; the five part caches keep whatever they held, so a caller
	 * swapping roots also has to update or reset them.
	 */
	public void setRoot(Package pkg) {
		xpdlPackage = pkg;
		
	}

	/**
	 * Returns null before any root is created, loaded or set, and again after reset.
	 */
	public Package getRoot() {
		return xpdlPackage;
	}

	/**
	 * Shared by all instances; nothing in this class fills it except this setter.
	 */
	public void setProcesses(WorkflowProcesses iProcesses) {
		xpdlProcesses = iProcesses;
		
	}

	public WorkflowProcesses getProcesses() {
		return xpdlProcesses;
	}

	/**
	 * Like the other caches, this holds a single process at a time; setting a new one drops the
	 * previous reference for every instance.
	 */
	public void setProcess(WorkflowProcess iProcess) {
		xpdlProcess = iProcess;	
	}

	public WorkflowProcess getProcess() {
		return xpdlProcess;
	}

	public void setActivities(Activities iActivities) {
		xpdlActivities = iActivities;
	}

	public Activities getActivities() {
		return xpdlActivities;
	}

	public void setTransitions(Transitions iTransitions) {
		xpdlTransitions = iTransitions;
	}

	public Transitions getTransitions() {
		return xpdlTransitions;
	}

	public void setParticipants(Participants iParticipants) {
		xpdlParticipants = iParticipants;
	}

	public Participants getParticipants() {
		return xpdlParticipants;
	}
	
	/**
	 * Builds a fresh root element of XPDL type Package under the given tag and makes it the shared
	 * root. For example, createRoot("Definitions") gives a Package-typed root tagged Definitions
	 * and replaces any previously loaded tree.
	 */
	public Package createRoot(String rootElementname){
		// The cast throws ClassCastException if the base returns an object that is not this
		// package's Package type.
		Package root = (Package) createRootDOMFromComplexType("Package", rootElementname); 
		xpdlPackage = root;
		return root;
	}
	
	/**
	 * Same as the overload above, with the tag also Package. It differs from createPackage, which
	 * builds an element through the non-root helper and leaves the shared root alone.
	 */
	public Package createRoot(){
		Package root = (Package) createRootDOMFromComplexType("Package", "Package");  
		xpdlPackage = root;
		return root;
	}
	
	/**
	 * Wraps an element tree the caller already parsed; any parse failure happens before this call,
	 * and the element's own document is not stored in the document field here.
	 */
	public Package loadDocument(Element element){
		// This has two arguments, so it calls the inherited loadDocument that takes a type name
		// and an Element, not this one-argument overload.
		Package root = (Package) loadDocument( "Package", element);
		xpdlPackage = root;
		return root;
	}
	
	/**
	 * Resolves the name on the current thread's context class loader, so it is a
	 * classpath-relative path without a leading slash; the resource URL is turned into a string
	 * and parsed as a URI.
	 */
	public Package loadDocument(String resourceName){
		try {
			// If the resource is not found, getResource returns null and toString throws
			// NullPointerException, which the catch below absorbs like any parse error.
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
						  Thread.currentThread().getContextClassLoader().getResource(resourceName).toString());
	        // The document field is overwritten before wrapping, so afterwards it holds this
	        // parse; the root is assigned only if wrapping succeeds.
	        Package root = (Package) loadDocument("Package", document.getDocumentElement());
	        xpdlPackage = root;
	        return root;
		} catch (Exception e) {
			// Errors are only printed. The method returns null, and the shared root keeps its
			// earlier value because the assignment above was never reached.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Hands the stream to the inherited loader as a SAX InputSource. The stream is not closed
	 * here, so the caller still owns it, and there is no catch, so whatever the base throws
	 * reaches the caller.
	 */
	public Package loadDocument(InputStream xpdlStream){
		InputSource is = new InputSource(xpdlStream);
		Package root = (Package) loadDocument("Package", is);
		xpdlPackage = root;
		return root;
	}
	
	public Package loadDocumentByString(String xpdlString){
		document = this.toDocument(xpdlString);
		if (document == null) {
			return null;
		}
		// The document element is the single top-level element of the string, and it becomes the
		// Package root.
		Element element = document.getDocumentElement();
		Package root = (Package) loadDocument("Package", element);
		xpdlPackage = root;
		return root;
	}
	
	//将字符串转换为document对象
	public Document toDocument(String xmlStr){
		// Both external-entity features are set on the factory before the builder is made, because
		// a DocumentBuilder takes its configuration from the factory when it is created.
		try{ 
			Document doc=null;
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        // The XML arrives as characters through a StringReader, so any encoding named in the
	        // XML declaration does not affect decoding; the Java string is used as it is.
	        StringReader srCell = new StringReader(xmlStr);
	        InputSource iSrcCell = new InputSource(srCell);
	        doc =db.parse(iSrcCell);
	        // normalize merges adjacent text nodes and removes empty ones, so each run of text
	        // reads as one node.
	        doc.normalize();
	        return doc;
		}catch(Exception e){
			// Any exception yields a stack trace and a null return. This covers a feature the
			// parser rejects, malformed XML, and a null xmlStr, which makes the StringReader
			// constructor throw NullPointerException.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every create method from here on passes its type name first and the tag second. The String
	 * overload lets a type be written under another tag; for example, createPackage("Pkg") gives a
	 * Package-typed element tagged Pkg, and the no-argument overload reuses the type name as the
	 * tag.
	 */
	public Package createPackage(String elementName) {
		return (Package) createDOMElementFromComplexType( "Package", elementName);
	}
	
	public Package createPackage() {
		return (Package) createDOMElementFromComplexType( "Package", "Package");
	}

	/**
	 * Like Package, PackageHeader goes through the complex-type helper; the choice between the
	 * simple and complex helper is fixed per type in this file and is not inferred from the tag.
	 */
	public PackageHeader createPackageHeader(String elementName) {
		return (PackageHeader) createDOMElementFromComplexType( "PackageHeader", elementName);
	}
	
	public PackageHeader createPackageHeader() {
		return (PackageHeader) createDOMElementFromComplexType( "PackageHeader", "PackageHeader");
	}

	
	/**
	 * Simple-type elements use createDOMElementFromSimpleType. Vendor, Created, Author and Version
	 * below follow the same path, while RedefinableHeader uses the complex helper.
	 */
	public  XPDLVersion createXPDLVersion(String elementName) {
		return (XPDLVersion) createDOMElementFromSimpleType( "XPDLVersion", elementName);
	}
	
	public  XPDLVersion createXPDLVersion() {
		return (XPDLVersion) createDOMElementFromSimpleType( "XPDLVersion", "XPDLVersion");
	}
	
	
	public  Vendor createVendor(String elementName) {
		return (Vendor) createDOMElementFromSimpleType( "Vendor", elementName);
	}
	
	public  Vendor createVendor() {
		return (Vendor) createDOMElementFromSimpleType( "Vendor", "Vendor");
	}
	
	/**
	 * If the base returns an object of another class for this type name, the cast throws
	 * ClassCastException on this line; the same holds for every create method.
	 */
	public  Created createCreated(String elementName) {
		return (Created) createDOMElementFromSimpleType( "Created", elementName);
	}
	
	public  Created createCreated() {
		return (Created) createDOMElementFromSimpleType( "Created", "Created");
	}
	
	public  RedefinableHeader createRedefinableHeader(String elementName) {
		return (RedefinableHeader) createDOMElementFromComplexType( "RedefinableHeader", elementName);
	}
	
	public  RedefinableHeader createRedefinableHeader() {
		return (RedefinableHeader) createDOMElementFromComplexType( "RedefinableHeader", "RedefinableHeader");
	}
	
	public  Author createAuthor(String elementName) {
		return (Author) createDOMElementFromSimpleType( "Author", elementName);
	}
	
	public Author createAuthor() {
		return (Author) createDOMElementFromSimpleType( "Author", "Author");
	}
	
	public  Version createVersion(String elementName) {
		return (Version) createDOMElementFromSimpleType( "Version", elementName);	
	}
	
	public  Version createVersion() {
		return (Version) createDOMElementFromSimpleType( "Version", "Version");
	}
	
	/**
	 * The container Responsibles uses the complex helper while each Responsible below uses the
	 * simple one, the same pairing as ActualParameters and ActualParameter further down.
	 */
	public  Responsibles createResponsibles(String elementName) {
		return (Responsibles) createDOMElementFromComplexType( "Responsibles", elementName);
	}
	
	public  Responsibles createResponsibles() {
		return (Responsibles) createDOMElementFromComplexType( "Responsibles", "Responsibles");
	}
	
	public  Responsible createResponsible(String elementName) {
		return (Responsible) createDOMElementFromSimpleType( "Responsible", elementName);
	}
	
	public  Responsible createResponsible() {
		return (Responsible) createDOMElementFromSimpleType( "Responsible", "Responsible");
	}
	
	public  ConformanceClass createConformanceClass(String elementName) {
		return (ConformanceClass) createDOMElementFromComplexType( "ConformanceClass", elementName);
	}
	
	public  ConformanceClass createConformanceClass() {
		return (ConformanceClass) createDOMElementFromComplexType( "ConformanceClass", "ConformanceClass");
	}
	
	/**
	 * Creating this container does not fill the shared processes cache; setProcesses has to be
	 * called with it for getProcesses to return it.
	 */
	public  WorkflowProcesses createWorkflowProcesses(String elementName) {
		return (WorkflowProcesses) createDOMElementFromComplexType( "WorkflowProcesses", elementName);
	}
	
	public  WorkflowProcesses createWorkflowProcesses() {
		return (WorkflowProcesses) createDOMElementFromComplexType( "WorkflowProcesses", "WorkflowProcesses");
	}
	
	/**
	 * A process built here is not recorded by setProcess either; the cache and the created element
	 * are independent until a caller links them.
	 */
	public  WorkflowProcess createWorkflowProcess(String elementName) {
		return (WorkflowProcess) createDOMElementFromComplexType( "WorkflowProcess", elementName);
	}
	
	public  WorkflowProcess createWorkflowProcess() {
		return (WorkflowProcess) createDOMElementFromComplexType( "WorkflowProcess", "WorkflowProcess");
	}
	
	public  ProcessHeader createProcessHeader(String elementName) {
		return (ProcessHeader) createDOMElementFromComplexType( "ProcessHeader", elementName);
	}
	
	public  ProcessHeader createProcessHeader() {
		return (ProcessHeader) createDOMElementFromComplexType( "ProcessHeader", "ProcessHeader");
	}
	
	public  Priority createPriority(String elementName) {
		return (Priority) createDOMElementFromSimpleType( "Priority", elementName);
	}
	
	public  Priority createPriority() {
		return (Priority) createDOMElementFromSimpleType( "Priority", "Priority");
	}
	
	/**
	 * Unlike Responsibles and Responsible, both Participants and each Participant go through the
	 * complex helper.
	 */
	public  Participants createParticipants(String elementName) {
		return (Participants) createDOMElementFromComplexType( "Participants", elementName);
	}
	
	public  Participants createParticipants() {
		return (Participants) createDOMElementFromComplexType( "Participants", "Participants");
	}
	
	public  Participant createParticipant(String elementName) {
		return (Participant) createDOMElementFromComplexType( "Participant", elementName);
	}
	
	public  Participant createParticipant() {
		return (Participant) createDOMElementFromComplexType( "Participant", "Participant");
	}
	
	public  ParticipantType createParticipantType(String elementName) {
		return (ParticipantType) createDOMElementFromComplexType( "ParticipantType", elementName);
	}
	
	public  ParticipantType createParticipantType() {
		return (ParticipantType) createDOMElementFromComplexType( "ParticipantType", "ParticipantType");
	}

	
	/**
	 * As with the other containers, this does not fill the shared activities cache; setActivities
	 * must be called separately.
	 */
	public  Activities createActivities(String elementName) {
		return (Activities) createDOMElementFromComplexType( "Activities", elementName);
		
	}
	
	public  Activities createActivities() {
		return (Activities) createDOMElementFromComplexType( "Activities", "Activities");
	}
	
	public  Activity createActivity(String elementName) {
		return (Activity) createDOMElementFromComplexType( "Activity", elementName);
	}
	
	public  Activity createActivity() {
		return (Activity) createDOMElementFromComplexType( "Activity", "Activity");
	}
	
	/**
	 * Route uses the simple helper even though Activity, Implementation, StartMode and FinishMode
	 * around it use the complex one.
	 */
	public  Route createRoute(String elementName) {
		return (Route) createDOMElementFromSimpleType( "Route", elementName);
	}
	
	public  Route createRoute() {
		return (Route) createDOMElementFromSimpleType( "Route", "Route");
	}
	
	public  Implementation createImplementation(String elementName) {
		return (Implementation) createDOMElementFromComplexType( "Implementation", elementName);
	}
	
	public  Implementation createImplementation() {
		return (Implementation) createDOMElementFromComplexType( "Implementation", "Implementation");
	}
	
	/**
	 * No is a type name as it stands, built with the simple helper like Route.
	 */
	public  No createNo(String elementName) {
		return (No) createDOMElementFromSimpleType( "No", elementName);
	}
	
	public  No createNo() {
		return (No) createDOMElementFromSimpleType( "No", "No");
	}
	
	public  Performer createPerformer(String elementName) {
		return (Performer) createDOMElementFromSimpleType( "Performer", elementName);
	}
	
	public  Performer createPerformer() {
		return (Performer) createDOMElementFromSimpleType( "Performer", "Performer");
	}
	
	/**
	 * StartMode and FinishMode use the complex helper, while Manual and Automatic below use the
	 * simple one.
	 */
	public  StartMode createStartMode(String elementName) {
		return (StartMode) createDOMElementFromComplexType( "StartMode", elementName);
	}
	
	public  StartMode createStartMode() {
		return (StartMode) createDOMElementFromComplexType( "StartMode", "StartMode");
	}
	
	public  FinishMode createFinishMode(String elementName) {
		return (FinishMode) createDOMElementFromComplexType( "FinishMode", elementName);
	}
	
	public  FinishMode createFinishMode() {
		return (FinishMode) createDOMElementFromComplexType( "FinishMode", "FinishMode");
	}
	
	public  Manual createManual(String elementName) {
		return (Manual) createDOMElementFromSimpleType( "Manual", elementName);
	}
	
	public  Manual createManual() {
		return (Manual) createDOMElementFromSimpleType( "Manual", "Manual");
	}
	
	public  Automatic createAutomatic(String elementName) {
		return (Automatic) createDOMElementFromSimpleType( "Automatic", elementName);
	}
	
	public  Automatic createAutomatic() {
		return (Automatic) createDOMElementFromSimpleType( "Automatic", "Automatic");
	}
	
	/**
	 * TransitionRestrictions and each TransitionRestriction both use the complex helper, as do
	 * Join and Split below.
	 */
	public  TransitionRestrictions createTransitionRestrictions(String elementName) {
		return (TransitionRestrictions) createDOMElementFromComplexType( "TransitionRestrictions", elementName);
	}
	
	public  TransitionRestrictions createTransitionRestrictions() {
		return (TransitionRestrictions) createDOMElementFromComplexType( "TransitionRestrictions", "TransitionRestrictions");
	}
	
	public  TransitionRestriction createTransitionRestriction(String elementName) {
		return (TransitionRestriction) createDOMElementFromComplexType( "TransitionRestriction", elementName);
	}
	
	public  TransitionRestriction createTransitionRestriction() {
		return (TransitionRestriction) createDOMElementFromComplexType( "TransitionRestriction", "TransitionRestriction");
	}
	
	public  Join createJoin(String elementName) {
		return (Join) createDOMElementFromComplexType( "Join", elementName);
	}
	
	public  Join createJoin() {
		return (Join) createDOMElementFromComplexType( "Join", "Join");
	}
	
	public  Split createSplit(String elementName) {
		return (Split) createDOMElementFromComplexType( "Split", elementName);
	}
	
	public  Split createSplit() {
		return (Split) createDOMElementFromComplexType( "Split", "Split");
	}
	
	/**
	 * TransitionRefs and TransitionRef both take the complex path, as the Transitions container
	 * does.
	 */
	public  TransitionRefs createTransitionRefs(String elementName) {
		return (TransitionRefs) createDOMElementFromComplexType( "TransitionRefs", elementName);
	}
	
	public  TransitionRefs createTransitionRefs() {
		return (TransitionRefs) createDOMElementFromComplexType( "TransitionRefs", "TransitionRefs");
	}
	
	public  TransitionRef createTransitionRef(String elementName) {
		return (TransitionRef) createDOMElementFromComplexType( "TransitionRef", elementName);
	}
	
	public  TransitionRef createTransitionRef() {
		return (TransitionRef) createDOMElementFromComplexType( "TransitionRef", "TransitionRef");
	}
	
	/**
	 * Creating this container does not fill the shared transitions cache; setTransitions has to be
	 * called with it.
	 */
	public  Transitions createTransitions(String elementName) {
		return (Transitions) createDOMElementFromComplexType( "Transitions", elementName);
	}
	
	public  Transitions createTransitions() {
		return (Transitions) createDOMElementFromComplexType( "Transitions", "Transitions");
	}
	
	public  Transition createTransition(String elementName) {
		return (Transition) createDOMElementFromComplexType( "Transition", elementName);
	}
	
	public  Transition createTransition() {
		return (Transition) createDOMElementFromComplexType( "Transition", "Transition");
	}
	
	public  Condition createCondition(String elementName) {
		return (Condition) createDOMElementFromComplexType( "Condition", elementName);
	}
	
	public  Condition createCondition() {
		return (Condition) createDOMElementFromComplexType( "Condition", "Condition");
	}
	
	/**
	 * The type string passed here and the cast target are both Xpression; a rename has to change
	 * the type string, the class name and the cast together.
	 */
	public  Xpression createXpression(String elementName) {
		return (Xpression) createDOMElementFromComplexType( "Xpression", elementName);
	}
	
	public  Xpression createXpression() {
		return (Xpression) createDOMElementFromComplexType( "Xpression", "Xpression");
	}
	
	/**
	 * Description uses the simple helper, while ExtendedAttributes and ExtendedAttribute below use
	 * the complex one.
	 */
	public  Description createDescription(String elementName) {
		return (Description) createDOMElementFromSimpleType( "Description", elementName);
	}
	
	public  Description createDescription() {
		return (Description) createDOMElementFromSimpleType( "Description", "Description");
	}
	
	public  ExtendedAttributes createExtendedAttributes(String elementName) {
		return (ExtendedAttributes) createDOMElementFromComplexType( "ExtendedAttributes", elementName);
	}
	
	public  ExtendedAttributes createExtendedAttributes() {
		return (ExtendedAttributes) createDOMElementFromComplexType( "ExtendedAttributes", "ExtendedAttributes");
	}
	
	public  ExtendedAttribute createExtendedAttribute(String elementName) {
		return (ExtendedAttribute) createDOMElementFromComplexType( "ExtendedAttribute", elementName);
	}
	
	public  ExtendedAttribute createExtendedAttribute() {
		return (ExtendedAttribute) createDOMElementFromComplexType( "ExtendedAttribute", "ExtendedAttribute");
	}
	
	/**
	 * ActivitySet and the ActivitySets container both use the complex helper.
	 */
	public  ActivitySet createActivitySet(String elementName) {
		return (ActivitySet) createDOMElementFromComplexType( "ActivitySet", elementName);
	}
	
	public  ActivitySet createActivitySet() {
		return (ActivitySet) createDOMElementFromComplexType( "ActivitySet", "ActivitySet");
	}
	
	public  ActivitySets createActivitySets(String elementName) {
		return (ActivitySets) createDOMElementFromComplexType( "ActivitySets", elementName);
	}
	
	public  ActivitySets createActivitySets() {
		return (ActivitySets) createDOMElementFromComplexType( "ActivitySets", "ActivitySets");
	}
	
	/**
	 * ActualParameter is a simple type here, unlike its complex container ActualParameters.
	 */
	public  ActualParameter createActualParameter(String elementName) {
		return (ActualParameter) createDOMElementFromSimpleType( "ActualParameter", elementName);
	}
	
	public  ActualParameter createActualParameter() {
		return (ActualParameter) createDOMElementFromSimpleType( "ActualParameter", "ActualParameter");
	}
	
	public  ActualParameters createActualParameters(String elementName) {
		return (ActualParameters) createDOMElementFromComplexType( "ActualParameters", elementName);
	}
	
	public  ActualParameters createActualParameters() {
		return (ActualParameters) createDOMElementFromComplexType( "ActualParameters", "ActualParameters");
	}
	
	public  Application createApplication(String elementName) {
		return (Application) createDOMElementFromComplexType( "Application", elementName);
	}
	
	public  Application createApplication() {
		return (Application) createDOMElementFromComplexType( "Application", "Application");
	}
	
	public  Applications createApplications(String elementName) {
		return (Applications) createDOMElementFromComplexType( "Applications", elementName);
	}
	
	public  Applications createApplications() {
		return (Applications) createDOMElementFromComplexType( "Applications", "Applications");
	}
	
	/**
	 * ArrayType and BasicType take the complex helper, whereas DataType and ListType further down
	 * take the simple one.
	 */
	public  ArrayType createArrayType(String elementName) {
		return (ArrayType) createDOMElementFromComplexType( "ArrayType", elementName);
	}
	
	public  ArrayType createArrayType() {
		return (ArrayType) createDOMElementFromComplexType( "ArrayType", "ArrayType");
	}
	
	public  BasicType createBasicType(String elementName) {
		return (BasicType) createDOMElementFromComplexType( "BasicType", elementName);
	}
	
	public  BasicType createBasicType() {
		return (BasicType) createDOMElementFromComplexType( "BasicType", "BasicType");
	}
	
	public  BlockActivity createBlockActivity(String elementName) {
		return (BlockActivity) createDOMElementFromComplexType( "BlockActivity", elementName);
	}
	
	public  BlockActivity createBlockActivity() {
		return (BlockActivity) createDOMElementFromComplexType( "BlockActivity", "BlockActivity");
	}
	
	/**
	 * Codepage, Cost, CostUnit and Countrykey are all created as simple-type elements.
	 */
	public  Codepage createCodepage(String elementName) {
		return (Codepage) createDOMElementFromSimpleType( "Codepage", elementName);
	}
	
	public  Codepage createCodepage() {
		return (Codepage) createDOMElementFromSimpleType( "Codepage", "Codepage");
	}
	
	public  Cost createCost(String elementName) {
		return (Cost) createDOMElementFromSimpleType( "Cost", elementName);
	}
	
	public  Cost createCost() {
		return (Cost) createDOMElementFromSimpleType( "Cost", "Cost");
	}
	
	public  CostUnit createCostUnit(String elementName) {
		return (CostUnit) createDOMElementFromSimpleType( "CostUnit", elementName);
	}
	
	public  CostUnit createCostUnit() {
		return (CostUnit) createDOMElementFromSimpleType( "CostUnit", "CostUnit");
	}
	
	public  Countrykey createCountrykey(String elementName) {
		return (Countrykey) createDOMElementFromSimpleType( "Countrykey", elementName);
	}
	
	public  Countrykey createCountrykey() {
		return (Countrykey) createDOMElementFromSimpleType( "Countrykey", "Countrykey");
	}
	
	/**
	 * DataField and DataFields use the complex helper; DataType, just below, uses the simple one.
	 */
	public  DataField createDataField(String elementName) {
		return (DataField) createDOMElementFromComplexType( "DataField", elementName);
	}
	
	public  DataField createDataField() {
		return (DataField) createDOMElementFromComplexType( "DataField", "DataField");
	}
	
	public  DataFields createDataFields(String elementName) {
		return (DataFields) createDOMElementFromComplexType( "DataFields", elementName);
	}
	
	public  DataFields createDataFields() {
		return (DataFields) createDOMElementFromComplexType( "DataFields", "DataFields");
		
	}
	
	public  DataType createDataType(String elementName) {
		return (DataType) createDOMElementFromSimpleType( "DataType", elementName);
	}
	
	public  DataType createDataType() {
		return (DataType) createDOMElementFromSimpleType( "DataType", "DataType");
	}
	
	/**
	 * Deadline is complex here, as are DeadlineCondition and ExceptionName at the end of the
	 * class.
	 */
	public  Deadline createDeadline(String elementName) {
		return (Deadline) createDOMElementFromComplexType( "Deadline", elementName);
	}
	
	public  Deadline createDeadline() {
		return (Deadline) createDOMElementFromComplexType( "Deadline", "Deadline");
		
	}
	
	public  DeclaredType createDeclaredType(String elementName) {
		return (DeclaredType) createDOMElementFromComplexType( "DeclaredType", elementName);	
	}
	
	public  DeclaredType createDeclaredType() {
		return (DeclaredType) createDOMElementFromComplexType( "DeclaredType", "DeclaredType");
		
	}
	
	/**
	 * Documentation and Duration are simple-type elements, like Description.
	 */
	public  Documentation createDocumentation(String elementName) {
		return (Documentation) createDOMElementFromSimpleType( "Documentation", elementName);
	}
	
	public  Documentation createDocumentation() {
		return (Documentation) createDOMElementFromSimpleType( "Documentation", "Documentation");
		
	}
	
	public  Duration createDuration(String elementName) {
		return (Duration) createDOMElementFromSimpleType( "Duration", elementName);
	}
	
	public  Duration createDuration() {
		return (Duration) createDOMElementFromSimpleType( "Duration", "Duration");
		
	}
	
	/**
	 * EnumerationType and EnumerationValue both use the complex helper.
	 */
	public  EnumerationType createEnumerationType(String elementName) {
		return (EnumerationType) createDOMElementFromComplexType( "EnumerationType", elementName);
	}
	
	public  EnumerationType createEnumerationType() {
		return (EnumerationType) createDOMElementFromComplexType( "EnumerationType", "EnumerationType");
		
	}
	

	public  EnumerationValue createEnumerationValue(String elementName) {
		return (EnumerationValue) createDOMElementFromComplexType( "EnumerationValue", elementName);
	}
	
	public  EnumerationValue createEnumerationValue() {
		return (EnumerationValue) createDOMElementFromComplexType( "EnumerationValue", "EnumerationValue");
		
	}

	/**
	 * ExternalPackage, ExternalPackages and ExternalReference all use the complex helper.
	 */
	public  ExternalPackage createExternalPackage(String elementName) {
		return (ExternalPackage) createDOMElementFromComplexType( "ExternalPackage", elementName);
	}
	
	public  ExternalPackage createExternalPackage() {
		return (ExternalPackage) createDOMElementFromComplexType( "ExternalPackage", "ExternalPackage");
		
	}

	public  ExternalPackages createExternalPackages(String elementName) {
		return (ExternalPackages) createDOMElementFromComplexType( "ExternalPackages", elementName);
	}
	
	public  ExternalPackages createExternalPackages() {
		return (ExternalPackages) createDOMElementFromComplexType( "ExternalPackages", "ExternalPackages");
		
	}
	

	public  ExternalReference createExternalReference(String elementName) {
		return (ExternalReference) createDOMElementFromComplexType( "ExternalReference", elementName);
	}
	
	public  ExternalReference createExternalReference() {
		return (ExternalReference) createDOMElementFromComplexType( "ExternalReference", "ExternalReference");
		
	}
	

	/**
	 * FormalParameter and FormalParameters take the complex path, unlike ActualParameter.
	 */
	public  FormalParameter createFormalParameter(String elementName) {
		return (FormalParameter) createDOMElementFromComplexType( "FormalParameter", elementName);
	}
	
	public  FormalParameter createFormalParameter() {
		return (FormalParameter) createDOMElementFromComplexType( "FormalParameter", "FormalParameter");
		
	}

	public  FormalParameters createFormalParameters(String elementName) {
		return (FormalParameters) createDOMElementFromComplexType( "FormalParameters", elementName);
	}
	
	public  FormalParameters createFormalParameters() {
		return (FormalParameters) createDOMElementFromComplexType( "FormalParameters", "FormalParameters");
		
	}

	/**
	 * Icon, InitialValue, Length and Limit below are all simple-type elements.
	 */
	public  Icon createIcon(String elementName) {
		return (Icon) createDOMElementFromSimpleType( "Icon", elementName);
	}
	
	public  Icon createIcon() {
		return (Icon) createDOMElementFromSimpleType( "Icon", "Icon");
		
	}

	public  InitialValue createInitialValue(String elementName) {
		return (InitialValue) createDOMElementFromSimpleType( "InitialValue", elementName);
	}
	
	public  InitialValue createInitialValue() {
		return (InitialValue) createDOMElementFromSimpleType( "InitialValue", "InitialValue");
		
	}

	public  Length createLength(String elementName) {
		return (Length) createDOMElementFromSimpleType( "Length", elementName);
	}
	
	public  Length createLength() {
		return (Length) createDOMElementFromSimpleType( "Length", "Length");
		
	}

	public  Limit createLimit(String elementName) {
		return (Limit) createDOMElementFromSimpleType( "Limit", elementName);
	}
	
	public  Limit createLimit() {
		return (Limit) createDOMElementFromSimpleType( "Limit", "Limit");
		
	}

	/**
	 * ListType is the only type ending in Type that goes through the simple helper; RecordType,
	 * SchemaType, UnionType, DeclaredType and EnumerationType use the complex one.
	 */
	public  ListType createListType(String elementName) {
		return (ListType) createDOMElementFromSimpleType( "ListType", elementName);
	}
	
	public  ListType createListType() {
		return (ListType) createDOMElementFromSimpleType( "ListType", "ListType");
		
	}

	/**
	 * Member and PriorityUnit are simple-type elements, like Priority.
	 */
	public  Member createMember(String elementName) {
		return (Member) createDOMElementFromSimpleType( "Member", elementName);
	}
	
	public  Member createMember() {
		return (Member) createDOMElementFromSimpleType( "Member", "Member");
		
	}

	public  PriorityUnit createPriorityUnit(String elementName) {
		return (PriorityUnit) createDOMElementFromSimpleType( "PriorityUnit", elementName);
	}
	
	public  PriorityUnit createPriorityUnit() {
		return (PriorityUnit) createDOMElementFromSimpleType( "PriorityUnit", "PriorityUnit");
		
	}

	public  RecordType createRecordType(String elementName) {
		return (RecordType) createDOMElementFromComplexType( "RecordType", elementName);
	}
	
	public  RecordType createRecordType() {
		return (RecordType) createDOMElementFromComplexType( "RecordType", "RecordType");
		
	}
	
	public  SchemaType createSchemaType(String elementName) {
		return (SchemaType) createDOMElementFromComplexType( "SchemaType", elementName);
	}
	
	public  SchemaType createSchemaType() {
		return (SchemaType) createDOMElementFromComplexType( "SchemaType", "SchemaType");
		
	}
	
	/**
	 * Script and SimulationInformation are complex-type elements.
	 */
	public  Script createScript(String elementName) {
		return (Script) createDOMElementFromComplexType( "Script", elementName);
	}
	
	public  Script createScript() {
		return (Script) createDOMElementFromComplexType( "Script", "Script");
		
	}
	

	public  SimulationInformation createSimulationInformation(String elementName) {
		return (SimulationInformation) createDOMElementFromComplexType( "SimulationInformation", elementName);
	}
	
	public  SimulationInformation createSimulationInformation() {
		return (SimulationInformation) createDOMElementFromComplexType( "SimulationInformation", "SimulationInformation");
		
	}
	

	/**
	 * SubFlow, TimeEstimation and Tool are created through the complex helper.
	 */
	public  SubFlow createSubFlow(String elementName) {
		return (SubFlow) createDOMElementFromComplexType( "SubFlow", elementName);
	}
	
	public  SubFlow createSubFlow() {
		return (SubFlow) createDOMElementFromComplexType( "SubFlow", "SubFlow");
		
	}
	

	public  TimeEstimation createTimeEstimation(String elementName) {
		return (TimeEstimation) createDOMElementFromComplexType( "TimeEstimation", elementName);
	}
	
	public  TimeEstimation createTimeEstimation() {
		return (TimeEstimation) createDOMElementFromComplexType( "TimeEstimation", "TimeEstimation");
		
	}
	

	public  Tool createTool(String elementName) {
		return (Tool) createDOMElementFromComplexType( "Tool", elementName);
	}
	
	public  Tool createTool() {
		return (Tool) createDOMElementFromComplexType( "Tool", "Tool");
		
	}
	

	/**
	 * TypeDeclaration and the TypeDeclarations container both use the complex helper.
	 */
	public  TypeDeclaration createTypeDeclaration(String elementName) {
		return (TypeDeclaration) createDOMElementFromComplexType( "TypeDeclaration", elementName);
	}
	
	public  TypeDeclaration createTypeDeclaration() {
		return (TypeDeclaration) createDOMElementFromComplexType( "TypeDeclaration", "TypeDeclaration");
		
	}
	

	public  TypeDeclarations createTypeDeclarations(String elementName) {
		return (TypeDeclarations) createDOMElementFromComplexType( "TypeDeclarations", elementName);
	}
	
	public  TypeDeclarations createTypeDeclarations() {
		return (TypeDeclarations) createDOMElementFromComplexType( "TypeDeclarations", "TypeDeclarations");
		
	}
	

	public  UnionType createUnionType(String elementName) {
		return (UnionType) createDOMElementFromComplexType( "UnionType", elementName);
	}
	
	public  UnionType createUnionType() {
		return (UnionType) createDOMElementFromComplexType( "UnionType", "UnionType");
		
	}
	

	/**
	 * ValidFrom and ValidTo are simple-type elements.
	 */
	public  ValidFrom createValidFrom(String elementName) {
		return (ValidFrom) createDOMElementFromSimpleType( "ValidFrom", elementName);
	}
	
	public  ValidFrom createValidFrom() {
		return (ValidFrom) createDOMElementFromSimpleType( "ValidFrom", "ValidFrom");
		
	}
	
	public  ValidTo createValidTo(String elementName) {
		return (ValidTo) createDOMElementFromSimpleType( "ValidTo", elementName);
	}
	
	public  ValidTo createValidTo() {
		return (ValidTo) createDOMElementFromSimpleType( "ValidTo", "ValidTo");
		
	}
	

	/**
	 * WaitingTime and WorkingTime are simple-type elements, even though TimeEstimation is created
	 * through the complex helper.
	 */
	public  WaitingTime createWaitingTime(String elementName) {
		return (WaitingTime) createDOMElementFromSimpleType( "WaitingTime", elementName);
	}
	
	public  WaitingTime createWaitingTime() {
		return (WaitingTime) createDOMElementFromSimpleType( "WaitingTime", "WaitingTime");
		
	}

	public  WorkingTime createWorkingTime(String elementName) {
		return (WorkingTime) createDOMElementFromSimpleType( "WorkingTime", elementName);
	}
	
	public  WorkingTime createWorkingTime() {
		return (WorkingTime) createDOMElementFromSimpleType( "WorkingTime", "WorkingTime");
		
	}
	
	/**
	 * DeadlineCondition uses the complex helper, like Deadline.
	 */
	public  DeadlineCondition createDeadlineCondition(String elementName) {
		return (DeadlineCondition) createDOMElementFromComplexType( "DeadlineCondition", elementName);
	}
	
	public  DeadlineCondition createDeadlineCondition() {
		return (DeadlineCondition) createDOMElementFromComplexType( "DeadlineCondition", "DeadlineCondition");
		
	}
	
	/**
	 * ExceptionName also takes the complex path, with the same tag-defaulting overload pair as
	 * every other type here.
	 */
	public  ExceptionName createExceptionName(String elementName) {
		return (ExceptionName) createDOMElementFromComplexType( "ExceptionName", elementName);
	}
	
	public  ExceptionName createExceptionName() {
		return (ExceptionName) createDOMElementFromComplexType("ExceptionName", "ExceptionName");
		
	}

}
