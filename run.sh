#!/bin/bash
# Starts the Eclipse IDE workbench with the plug-in; "./run.sh test" runs the tests inside it.
set -e
cd "$(dirname "$0")"
JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-*)}
rt=$PWD/target/runtime
osgi=$(ls $rt/org.eclipse.osgi-*.jar | tail -1)
# The CSS bundles require batik-css as an OSGi bundle; its Maven jar has no such headers.
if [ ! -f target/batik.mf ]; then
	printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: org.apache.batik.css\nBundle-Version: 1.19.0\n' >target/batik.mf
	"$JAVA_HOME/bin/jar" ufm $rt/batik-css-1.19.jar target/batik.mf
fi
mode=${1:-run}
cp=$osgi
bundles="$rt/*.jar $PWD/target/classes"
if [ "$mode" = test ]; then
	rm -rf target/test-workspace
	cp=$cp:$rt/junit-4.13.2.jar:$rt/hamcrest-core-1.3.jar
	bundles="$bundles $PWD/target/test-classes"
fi
list=
for b in $bundles; do
	case $b in
	*/org.eclipse.osgi-*) ;;
	*/org.apache.felix.scr-* | */org.eclipse.equinox.common-* | */org.eclipse.equinox.event-* | */org.eclipse.core.runtime-*) list=$list,reference:file:$b@2:start ;;
	*) list=$list,reference:file:$b ;;
	esac
done
mkdir -p target/$mode-config
cat >target/$mode-config/config.ini <<END
osgi.bundles=${list#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
osgi.parentClassloader=app
org.osgi.framework.bootdelegation=org.junit,org.junit.*,org.hamcrest,org.hamcrest.*
END
exec "$JAVA_HOME/bin/java" -cp $cp org.eclipse.core.runtime.adaptor.EclipseStarter -configuration target/$mode-config -data target/$mode-workspace -consoleLog -clean
