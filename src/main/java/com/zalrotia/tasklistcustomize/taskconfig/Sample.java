/*
 * Builds a customize document holding one task-header, which holds one item, saves it to a file,
 * then loads that file back and prints the values it reads. The two fields carry state between
 * methods: createNewInstance or loadExistingInstance must set them before any create or print
 * helper runs. The helpers nest, so each create call builds and fills its child before attaching
 * it.
 */
package com.zalrotia.tasklistcustomize.taskconfig;

public class Sample {
	CustomizeFactory iCustomizeFactory;
	Customize iCustomize;

	void createcustomize()
	{
		// Fills slot 0 only, and printcustomize reads back that same slot.
		iCustomize.setTaskHeader(0,createtaskHeader("task-header"));
	}

	void printcustomize()
	{
		printtaskHeader(iCustomize.getTaskHeader(0));
	}
	Item createitem(String name)
	{
		Item iItem=iCustomizeFactory.createItem(name);
		return inititem(iItem);
	}

	Item inititem(Item iItem)
	{
		iItem.setFieldId("fieldId");
		iItem.setIndex("index");
		iItem.setIsReserved("isReserved");
		iItem.setTitle("title");
		return iItem;
	}
	void printitem(Item iItem)
	{
		System.out.println(iItem.getFieldId());
		System.out.println(iItem.getIndex());
		System.out.println(iItem.getIsReserved());
		System.out.println(iItem.getTitle());
	}
	TaskHeader createtaskHeader(String name)
	{
		TaskHeader iTaskHeader=iCustomizeFactory.createTaskHeader(name);
		return inittaskHeader(iTaskHeader);
	}

	TaskHeader inittaskHeader(TaskHeader iTaskHeader)
	{
		// The item is attached before the attributes are set. Its html-style attribute is never
		// set here, and printitem does not print it.
		iTaskHeader.setItem(0,createitem("item"));
		iTaskHeader.setClassify("classify");
		iTaskHeader.setProcessId("process-id");
		iTaskHeader.setType("type");
		return iTaskHeader;
	}
	void printtaskHeader(TaskHeader iTaskHeader)
	{
		printitem(iTaskHeader.getItem(0));
		System.out.println(iTaskHeader.getClassify());
		System.out.println(iTaskHeader.getProcessId());
		System.out.println(iTaskHeader.getType());
	}

    void createNewInstance(String fileName)
    {
        iCustomizeFactory=new CustomizeFactory();
        // The load path below sets only the package name, not the schema file name or the
        // encodings.
        iCustomizeFactory.setPackageName("com.zalrotia.tasklistcustomize.taskconfig");
        iCustomizeFactory.setXSDFileName("taskListCustomize.xsd");
        iCustomizeFactory.setEncoding("UTF8");
        iCustomizeFactory.setEncodingTag("UTF-8");
        iCustomize=iCustomizeFactory.createRoot("customize");
        createcustomize();
        // Saving comes after createcustomize, so the written file already holds the task-header.
        iCustomizeFactory.save(fileName);
    }

    void loadExistingInstance(String fileName)
    {
        iCustomizeFactory=new CustomizeFactory();
        iCustomizeFactory.setPackageName("com.zalrotia.tasklistcustomize.taskconfig");
        iCustomize=iCustomizeFactory.loadDocument(fileName);
        // Reads task-header 0 and its item 0, so the loaded file needs at least one of each.
        printcustomize();
    }

    public static void main(String[] args)
    {
        Sample sampleInstance=new Sample();
        // The same path is written first and then read back by the next call.
        sampleInstance.createNewInstance("D:/workflow/wfweboa/WebContent/WEB-INF/processmanage/config/taskListCustomizeSample.xml");
        sampleInstance.loadExistingInstance("D:/workflow/wfweboa/WebContent/WEB-INF/processmanage/config/taskListCustomizeSample.xml");
    }
}
