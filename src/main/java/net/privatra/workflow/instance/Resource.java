/*
 * Represents a resource keyed by username with a display name, loaded and saved through an
 * IResourceDao-backed DAO. Objects from the DAO-only constructor are flagged new: their first
 * store looks the username up and updates or inserts, after which store always updates. reload and
 * remove act only on objects not flagged new, and the copy routine transfers only username and
 * name.
 */
package net.privatra.workflow.instance;

import net.privatra.util.domain.BaseJdbcDao;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;
import net.privatra.workflow.api.internal.instancepersistence.ResourcePersistenceInterface;
import net.privatra.workflow.instance.dao.IResourceDao;
import net.privatra.workflow.utils.DaoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Resource implements ResourcePersistenceInterface
{

   private static Log log = LogFactory.getLog( Resource.class );

   // Properties
   private String username;
   private String name;

   private BaseJdbcDao baseJdbcDao = null;

   private boolean newValue = false;
   /**
    * Empty constructor
    */
   public Resource()
   {
   }

   public Resource( BaseJdbcDao baseJdbcDao, String username ) throws PersistenceException
   {
      this.baseJdbcDao = baseJdbcDao;
      if ( this.baseJdbcDao != null )
      {
         try
         {
            // A missing row makes the next line throw; that and any DAO error surface as
            // PersistenceException.
            Resource resource = ( (IResourceDao)baseJdbcDao ).getResource( username );
            resource.baseJdbcDao = baseJdbcDao;
            this.setResource( resource );
         }
         catch ( Exception e )
         {
            throw new PersistenceException( e );
         }
      }
      else
      {
         // Nothing is loaded, so username and name stay null and the object is not flagged new.
         log.error( "Invalid baseJdbcDao object passed" );
      }
   }

   public Resource( BaseJdbcDao baseJdbcDao )
   {
      newValue = true;
      this.baseJdbcDao = baseJdbcDao;
   }

   public static Resource getInstance( Resource resource ) throws PersistenceException
   {
      // setResource does not copy the DAO, so the copy's baseJdbcDao is null and its newValue is
      // false.
      Resource r = new Resource();
      r.setResource( resource );
      return r;
   }

   public static Resource getInstance( String username ) throws PersistenceException
   {
      BaseJdbcDao dao = (BaseJdbcDao)net.privatra.workflow.utils.DaoFactory.getResourceDao();
      return new Resource( dao, username );
   }

   /**
    * Leaves baseJdbcDao and newValue untouched, which is why reload needs no DAO reassignment on
    * the loaded object.
    */
   private void setResource( Resource res )
   {
      username = res.getUsername();
      name = res.getName();
   }

   public void setUsername( String un )
   {
      this.username = un;
   }

   public String getUsername()
   {
      return username;
   }

   public void setName( String newName )
   {
      this.name = newName;
   }

   public String getName()
   {
      return name;
   }

   public void store()
   {
      if ( newValue )
      {

         // An existing row for the username leads to an update rather than a second row for the
         // same key.
         Resource temp = ( (IResourceDao)baseJdbcDao ).getResource( this.getUsername() );

         if ( temp != null )
         {
            ( (IResourceDao)baseJdbcDao ).updateResource( this );
         }
         else
         {
            ( (IResourceDao)baseJdbcDao ).insertResource( this );
         }
         newValue = false;
      }
      else
      {
         ( (IResourceDao)baseJdbcDao ).updateResource( this );
      }
   }

   public void reload()
   {
      if ( !newValue )
      {
         // Looks up by the current username, so if it was changed, the row for the new username is
         // loaded. Any unsaved edits to name are overwritten.
         Resource loaded = ( (IResourceDao)baseJdbcDao ).getResource( this.getUsername() );
         this.setResource( loaded );
      }
   }

   public void remove()
   {
      if ( !newValue )
      {
         ( (IResourceDao)baseJdbcDao ).deleteResource( this.getUsername() );
         log.debug( "**** REMOVED : " + this );
      }
   }


}
