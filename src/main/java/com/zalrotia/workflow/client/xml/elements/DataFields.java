/*
 * Collection of DataField elements owned by either a Package or a WorkflowProcess. At process
 * level the package's fields are visible too: lookups fall back to the package, and the table and
 * choosable lists merge both levels. Entries not held in this collection are flagged read-only.
 * Removal and Id editing are guarded by asking the Activities, Transitions and ActivitySets of the
 * affected processes whether the field is referenced. getPackage resolves the package for either
 * kind of owner.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DataFields
    extends XMLCollection {

  /**
   * The owner must be a Package or a WorkflowProcess, because the other methods cast to one or the
   * other.
   */
  public DataFields(XMLComplexElement packageORWProcess) {
    super(packageORWProcess);
    coloringTable = true;
  }

  /**
   * Binds the new field to the owning package and marks it required.
   */
  public XMLElement generateNewElement() {
    Package p;
    if (myOwner instanceof Package) {
      p = (Package) myOwner;
    }
    else {
      p = ( (WorkflowProcess) myOwner).getPackage();
    }
    DataField df = new DataField(this, p);
    df.setRequired(true);
    return df;
  }

  /**
   * Package level returns only its own fields. Process level returns its own fields followed by
   * the package's. Unless the package is read-only, entries not held here become read-only, and an
   * Id stays editable only for an own field that no transition condition references.
   */
  public Collection getTableElements() {
    ArrayList allDFs = new ArrayList();
    if (myOwner instanceof Package) {
      allDFs.addAll(refCollectionElements);
    }
    else {
      DataFields pdfs = (DataFields) ( (WorkflowProcess) myOwner).
          getPackage().get("DataFields");
      allDFs.addAll(refCollectionElements);
      allDFs.addAll(pdfs.refCollectionElements);
    }

    if (!getPackage().isReadOnly()) {
      Iterator i = allDFs.iterator();
      while (i.hasNext()) {
        DataField df = (DataField) i.next();
        boolean isMine = isMine(df);
        df.setReadOnly(!isMine);
        if (isMine && !isUsedWithinTransitionConditions(df)) {
          df.get("Id").setReadOnly(false);
        }
        else {
          df.get("Id").setReadOnly(true);
        }
      }
    }
    return allDFs;
  }

  /**
   * Process level returns its own fields, then formal parameters, then package fields, skipping
   * any whose Id an own field already uses. Example: if both levels define "amount", only the
   * process field is listed. Only DataFields get read-only flags; formal parameters are left as
   * they are.
   */
  public Collection getChoosable() {
    // if within a process we analyse it's package DataFields
    ArrayList chos = new ArrayList();
    if (!(myOwner instanceof Package)) {
      DataFields pdfs = (DataFields) ( (WorkflowProcess) myOwner).
          getPackage().get("DataFields");
      chos.addAll(refCollectionElements);
      WorkflowProcess wp = (WorkflowProcess) myOwner;
      FormalParameters fps = (FormalParameters) wp.get("FormalParameters");
      Iterator i = fps.toCollection().iterator();
      while (i.hasNext()) {
        FormalParameter fp = (FormalParameter) i.next();
        if ( (getCollectionElement(fp.getID()) == null)) {
          chos.add(fp);
        }
      }
      // add package-level datafields not defined here
      i = pdfs.getChoosable().iterator();
      while (i.hasNext()) {
        DataField df = (DataField) i.next();
        if ( (getCollectionElement(df.getID()) == null)) {
          chos.add(df);
        }
      }
    }
    else {
      chos.addAll(refCollectionElements);
    }
    if (!getPackage().isReadOnly()) {
      Iterator i = chos.iterator();
      while (i.hasNext()) {
        XMLCollectionElement dfOrFP = (XMLCollectionElement) i.next();
        if (dfOrFP instanceof DataField) {
          DataField df = (DataField) dfOrFP;
          boolean isMine = isMine(df);
          dfOrFP.setReadOnly(!isMine);
          if (isMine && !isUsedWithinTransitionConditions(df)) {
            dfOrFP.get("Id").setReadOnly(false);
          }
          else {
            dfOrFP.get("Id").setReadOnly(true);
          }
        }
      }
    }
    return chos;
  }

  /**
   * Looks in this collection first, then in the package when owned by a process; returns null if
   * neither has the Id.
   */
  public DataField getDataField(String ID) {
    DataField toReturn = (DataField) super.getCollectionElement(ID);
    if (toReturn == null && myOwner instanceof WorkflowProcess) {
      toReturn = ( (DataFields) getPackage().get("DataFields")).getDataField(
          ID);
    }
    return toReturn;
  }

  /**
   * At package level every process is checked, and the first refusal returns false. At process
   * level its Activities, Transitions and ActivitySets are asked in that order, stopping at the
   * first refusal. A package with no processes always allows removal.
   */
  public boolean canRemoveElement(XMLElement el) {
    boolean remove = true;
    DataField toRemove = (DataField) el;
    if (! (myOwner instanceof WorkflowProcess)) {
      WorkflowProcesses wps = (WorkflowProcesses) myOwner.get(
          "WorkflowProcesses");
      Iterator it = wps.toCollection().iterator();
      while (it.hasNext()) {
        WorkflowProcess wp = (WorkflowProcess) it.next();
        Activities acts = (Activities) wp.get("Activities");
        remove = acts.canRemoveDataFieldOrFormalParameter(toRemove);
        if (!remove) {
          return remove;
        }

        Transitions ts = (Transitions) wp.get("Transitions");
        remove = ts.canRemoveDataFieldOrFormalParameter(toRemove);
        if (!remove) {
          return remove;
        }

        ActivitySets actsts = (ActivitySets) wp.get("ActivitySets");
        remove = actsts.canRemoveDataFieldOrFormalParameter(toRemove);
        if (!remove) {
          return remove;
        }
      }
    }
    else {
      Activities acts = (Activities) myOwner.get("Activities");
      remove = acts.canRemoveDataFieldOrFormalParameter(toRemove);
      if (remove) {
        Transitions ts = (Transitions) myOwner.get("Transitions");
        remove = ts.canRemoveDataFieldOrFormalParameter(toRemove);
      }
      if (remove) {
        ActivitySets actsts = (ActivitySets) myOwner.get("ActivitySets");
        remove = actsts.canRemoveDataFieldOrFormalParameter(toRemove);
      }
    }
    return remove;
  }

  /**
   * Any transition reference counts as use, because it negates the Transitions removal check.
   * ActivitySets use their own transition-condition check, and Activities are not consulted. As in
   * canRemoveElement, package level scans each process and returns on the first hit.
   */
  protected boolean isUsedWithinTransitionConditions(DataField df) {
    boolean inUse = false;
    if (! (myOwner instanceof WorkflowProcess)) {
      WorkflowProcesses wps = (WorkflowProcesses) myOwner.get(
          "WorkflowProcesses");
      Iterator it = wps.toCollection().iterator();
      while (it.hasNext()) {
        WorkflowProcess wp = (WorkflowProcess) it.next();
        Transitions ts = (Transitions) wp.get("Transitions");
        inUse = ! ts.canRemoveDataFieldOrFormalParameter(df);
        if (inUse) {
          return inUse;
        }

        ActivitySets actsts = (ActivitySets) wp.get("ActivitySets");
        inUse = actsts.isDataFieldOrFormalParameterUsedWithinTransitionConditions(
            df);
        if (inUse) {
          return inUse;
        }
      }
    }
    else {
      Transitions ts = (Transitions) myOwner.get("Transitions");
      inUse = ! ts.canRemoveDataFieldOrFormalParameter(df);
      if (!inUse) {
        ActivitySets actsts = (ActivitySets) myOwner.get("ActivitySets");
        inUse = actsts.isDataFieldOrFormalParameterUsedWithinTransitionConditions(
            df);
      }
    }
    return inUse;
  }

  /**
   * Membership is tested only against this collection's own elements, never the package's.
   */
  public boolean isMine(DataField df) {
    return refCollectionElements.contains(df);
  }

  public String getReadOnlyMessageName(XMLComplexElement el) {
    return "WarningWorkflowRelevantDataDefinedAtPackageLevelCannotBeDeletedFromProcessLevel";
  }

  public String getInUseMessageName(XMLComplexElement el) {
    return "WarningCannotDeleteWorkflowRelevantDataThatIsInUse";
  }

  public Package getPackage() {
    Package p;
    if (myOwner instanceof Package) {
      p = (Package) myOwner;
    }
    else {
      p = ( (WorkflowProcess) myOwner).getPackage();
    }
    return p;
  }

  /**
   * Returns a new array each call holding the five table column ordinals to hide: 2, 4, 5, 6 and
   * 7.
   */
  public int[] getInvisibleTableFieldOrdinals() {
    int[] itfo = new int[5];
    itfo[0] = 2;
    itfo[1] = 4;
    itfo[2] = 5;
    itfo[3] = 6;
    itfo[4] = 7;
    return itfo;
  }

}
